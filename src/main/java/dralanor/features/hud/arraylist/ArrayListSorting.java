/*
 * The three orders an arraylist can sort its rows in, each paired with its display label.
 */
package dralanor.features.hud.arraylist;

import dralanor.history.DisplayNamed;

public enum ArrayListSorting implements DisplayNamed {

    WIDTH_DESC("Longest first"),
    WIDTH_ASC("Shortest first"),
    ALPHABETICAL("A-Z");

    private final String label;

    ArrayListSorting(String label) {
        this.label = label;
    }

    @Override
    public String getDisplayName() {
        return label;
    }
}
