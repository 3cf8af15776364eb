/*
 * The three arraylist drawing styles, each paired with the label getDisplayName returns.
 */
package dralanor.features.hud.arraylist;

import dralanor.history.DisplayNamed;

public enum ArrayListStyle implements DisplayNamed {
    ACCENT_BAR("Accent Bar"),

    PILLS("Pills"),

    TEXT("Text");

    private final String label;

    ArrayListStyle(String label) {
        this.label = label;
    }

    @Override
    public String getDisplayName() {
        return label;
    }
}
