package dralanor.features.render;

import dralanor.history.DisplayNamed;

/**
 * How the Animations module holds the sword while blocking when no block style pose applies.
 */
public enum BlockMode implements DisplayNamed {
    VANILLA("Vanilla"),
    SMOOTH("Smooth");

    private final String displayName;

    BlockMode(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
