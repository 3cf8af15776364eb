/*
 * Four notification severities, each mapped to a display label, an icon glyph and a palette
 * colour: primary for info, tertiary for success, secondary for warning, error for errors.
 */
package dralanor.features.hud.notification;

import dralanor.history.DisplayNamed;
import dralanor.theme.Palette;

public enum NotificationLevel implements DisplayNamed {
    INFO("Info"),
    SUCCESS("Success"),
    WARNING("Warning"),
    ERROR("Error");

    private final String label;

    NotificationLevel(String label) {
        this.label = label;
    }

    // Material icon glyphs
    public String icon() {
        // No default branch, so adding a constant fails to compile here until it gets a glyph.
        return switch (this) {
            case INFO -> "\ue88e";
            case SUCCESS -> "\ue5ca";
            case WARNING -> "\ue002";
            case ERROR -> "\ue001";
        };
    }

    public int color(Palette palette) {
        // The colour is read from the palette passed in on each call rather than stored on the
        // constant.
        return switch (this) {
            case INFO -> palette.primary();
            case SUCCESS -> palette.tertiary();
            case WARNING -> palette.secondary();
            case ERROR -> palette.error();
        };
    }

    @Override
    public String getDisplayName() {
        return label;
    }
}
