package dralanor.ui;

import java.util.function.BooleanSupplier;

/**
 * One row of a UiContextMenu: a label with an optional icon glyph, or a checkbox when checked is
 * set; a divider row shows only a line. The action runs on click, after the menu closes unless
 * keepOpen is set.
 */
public record MenuItem(String label, String glyph, BooleanSupplier checked, boolean destructive, boolean divider,
                       boolean keepOpen, Runnable action) {
}
