/*
 * How target health is counted: NUMBER uses raw points, HEARTS and ICON both report usesHearts,
 * and only ICON also reports showsIcon.
 */
package dralanor.features.hud.internal;

import dralanor.history.DisplayNamed;

public enum HealthDisplayMode implements DisplayNamed {
    NUMBER("Points"),
    HEARTS("Hearts"),
    ICON("Hearts + icon");

    private final String label;

    HealthDisplayMode(String label) {
        this.label = label;
    }

    public boolean usesHearts() {
        return this != NUMBER;
    }

    public boolean showsIcon() {
        return this == ICON;
    }

    @Override
    public String getDisplayName() {
        return label;
    }
}
