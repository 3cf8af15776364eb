package dralanor.features.render;

import dralanor.history.DisplayNamed;

/**
 * How CapeChanger lays a picture onto the cape: AUTO takes TEXTURE for a picture already in the
 * 64x32 cape layout and FIT for any other.
 */
public enum CapeFitMode implements DisplayNamed {
    AUTO("Auto"),
    TEXTURE("Texture"),
    FIT("Fit"),
    FILL("Fill"),
    STRETCH("Stretch");

    private final String displayName;

    CapeFitMode(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
