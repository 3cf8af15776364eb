/*
 * Shows a scrollable list of module rows, filtered either by the current category or, while a
 * search query is set, by a text match across all modules. Each real change of category or query
 * rebuilds the rows from the module manager, clears the selection and resets scrolling to the top.
 * Layout places rows in a grid of getColumnCount columns, shifted by the animated scroll value,
 * and reports the total content height to the scroll base class. Every row gets the consumer
 * passed to the constructor.
 */
package dralanor.ui.internal;

import java.util.Locale;
import java.util.function.Consumer;

import lombok.Getter;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.theme.Fonts;
import dralanor.ui.RenderContext;
import dralanor.ui.ScrollList;
import dralanor.ui.UiComponent;

public class ModuleList extends ScrollList {

    @Getter
    private ModuleCategory moduleCategory;
    /**
     * Stored trimmed and lower-cased; an empty query means no search, so rows are filtered by
     * category instead.
     */
    private String searchQuery = "";
    private final Consumer<Module> moduleConsumer;

    public ModuleList(ModuleCategory moduleCategory, Consumer<Module> moduleConsumer) {
        this.moduleConsumer = moduleConsumer;
        this.moduleCategory = moduleCategory;
        rebuildRows();
    }

    public int getModuleCount() {
        return uiComponents.size();
    }

    public boolean hasSearchQuery() {
        return !this.searchQuery.isEmpty();
    }

    public void setSearchQuery(String searchQuery) {
        String normalized = searchQuery.trim().toLowerCase(Locale.ROOT);
        // Comparing the normalized form means input that differs only in case or surrounding
        // spaces, such as "Fly " after "fly", keeps the rows, selection and scroll position.
        if (normalized.equals(this.searchQuery)) {
            return;
        }

        this.searchQuery = normalized;
        rebuildRows();
    }

    public void setModuleCategory(ModuleCategory moduleCategory) {
        // Reference comparison, so choosing the current category again rebuilds nothing.
        if (this.moduleCategory == moduleCategory) return;
        this.moduleCategory = moduleCategory;
        rebuildRows();
    }

    @Override
    public void render(RenderContext context) {
        // With no rows the base rendering is skipped and a centered message tells apart an
        // unmatched search from an empty category.
        if (uiComponents.isEmpty()) {
            context.render2D.drawTextCenteredVCentered(
                    Fonts.getBodySmall(),
                    hasSearchQuery() ? "No modules match" : "No modules here yet",
                    x + width / 2f,
                    y + height / 2f,
                    context.palette().onSurfaceVariant()
            );
            return;
        }

        super.render(context);
    }

    @Override
    protected void updateLayout(RenderContext context) {
        float rowHeight = ModuleRow.getRowHeight();
        float spacing = getSpacing();
        int columns = getColumnCount();
        // The 9 pixels come off the width before it is split into columns; with one column and
        // width 200 each cell is 191 wide.
        float cellWidth = (width - 9f - spacing * (columns - 1)) / columns;
        float contentY = y - animation.getValue();

        for (int index = 0; index < uiComponents.size(); index++) {
            UiComponent component = uiComponents.get(index);
            // Row-major placement: with 2 columns, index 3 lands in column 1, row 1.
            int column = index % columns;
            int row = index / columns;
            float rowX = x + column * (cellWidth + spacing);
            float rowY = contentY + row * (rowHeight + spacing);
            component.setBounds(rowX, rowY, cellWidth, rowHeight);
        }

        // Ceiling division, so 5 rows in 2 columns give 3 rows; the spacing after the last row is
        // dropped, so 3 rows of height 46 with spacing 5 give 3 * 51 - 5 = 148.
        int rows = (uiComponents.size() + columns - 1) / columns;
        contentHeight = rows == 0 ? 0f : rows * (rowHeight + spacing) - spacing;
    }

    @Override
    protected int getScrollStep() {
        return getColumnCount();
    }

    public Module getSelectedModule() {
        UiComponent component = getSelectedComponent();
        // Null when nothing is selected or the selected component is not a ModuleRow.
        return component instanceof ModuleRow moduleRow ? moduleRow.getModule() : null;
    }

    private void rebuildRows() {
        uiComponents.clear();
        // The selection is cleared because the rows it pointed at are discarded.
        clearSelection();
        scrollOffset = 0f;
        // Both the target offset and the animated value are reset, so the new rows appear at the
        // top instead of scrolling there.
        animation.set(0f);

        for (Module module : OnyxClient.moduleManager.getModules()) {
            // A non-empty query searches every module regardless of category; otherwise only the
            // current category is shown.
            boolean shouldShow = hasSearchQuery()
                    ? matchesSearch(module)
                    : module.getModuleCategory() == moduleCategory;
            if (!shouldShow) {
                continue;
            }
            uiComponents.add(new ModuleRow(module, moduleConsumer));
        }
    }

    private boolean matchesSearch(Module module) {
        // Case-insensitive match on name, description or category display name; the query is
        // already lower-cased.
        return module.getName().toLowerCase(Locale.ROOT).contains(this.searchQuery)
                || module.getDescription().toLowerCase(Locale.ROOT).contains(this.searchQuery)
                || module.getModuleCategory().getDisplayName().toLowerCase(Locale.ROOT).contains(this.searchQuery);
    }

    private static float getSpacing() {
        return 5f;
    }

    private static int getColumnCount() {
        return 1;
    }
}
