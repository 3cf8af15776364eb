/*
 * Names the two ways the status bars can be drawn, each carrying the label shown for it in the
 * settings.
 */
package dralanor.features.hud;

import dralanor.history.DisplayNamed;

/**
 * How the status bars are drawn: flat bars, or the game's icon rows.
 */
public enum CustomGuiMode implements DisplayNamed {
    BARS("Bars"),
    ICONS("Icons");

    private final String label;

    CustomGuiMode(String label) {
        this.label = label;
    }

    @Override
    public String getDisplayName() {
        return label;
    }
}
