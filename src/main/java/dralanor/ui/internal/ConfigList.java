/*
 * Lists saved configs as fixed-height ConfigRow entries in a scrolling list, built from the names
 * configManager returns. The three callbacks are handed to every row, so load, save and menu
 * actions reach the list's owner. rebuildRows must be called again when the set of configs
 * changes; it also resets selection and scroll.
 */
package dralanor.ui.internal;

import java.util.function.Consumer;

import dralanor.core.OnyxClient;
import dralanor.theme.Fonts;
import dralanor.ui.RenderContext;
import dralanor.ui.ScrollList;
import dralanor.ui.UiComponent;

public class ConfigList extends ScrollList {
    private static final float ROW_SPACING = 5.0F;
    private static final float SCROLLBAR_GAP = 9.0F;
    private final Consumer<ConfigRow> loadConsumer;
    private final Consumer<ConfigRow> saveConsumer;
    private final Consumer<ConfigRow> menuConsumer;

    public ConfigList(Consumer<ConfigRow> loadConsumer, Consumer<ConfigRow> saveConsumer, Consumer<ConfigRow> menuConsumer) {
        this.loadConsumer = loadConsumer;
        this.saveConsumer = saveConsumer;
        this.menuConsumer = menuConsumer;
        this.rebuildRows();
    }

    public ConfigRow getSelectedRow() {
        UiComponent component = this.getSelectedComponent();
        return component instanceof ConfigRow ? (ConfigRow) component : null;
    }

    @Override
    protected void updateLayout(RenderContext ctx) {
        // Rows are shifted up by the animated scroll value.
        float y = this.y - this.animation.getValue();

        for (UiComponent component : this.uiComponents) {
            // The 9 px less in width leaves room for the scrollbar.
            component.setBounds(this.x, y, this.width - SCROLLBAR_GAP, ConfigRow.ROW_HEIGHT);
            y += ConfigRow.ROW_HEIGHT + ROW_SPACING;
        }

        // Rows are 55 px apart with no gap after the last, so three rows give 3 × 55 - 5 = 160 px.
        this.contentHeight = this.uiComponents.isEmpty() ? 0.0F : this.uiComponents.size() * (ConfigRow.ROW_HEIGHT + ROW_SPACING) - ROW_SPACING;
    }

    @Override
    public void render(RenderContext ctx) {
        if (this.uiComponents.isEmpty()) {
            ctx.render2D.drawTextCenteredVCentered(Fonts.getBodySmall(), "No configs saved yet", this.x + this.width / 2.0F, this.y + this.height / 2.0F, ctx.palette().onSurfaceVariant());
        } else {
            super.render(ctx);
        }

    }

    public void rebuildRows() {
        this.uiComponents.clear();
        // Selection and scroll are reset because the old rows are discarded.
        this.clearSelection();
        this.scrollOffset = 0.0F;
        this.animation.set(0.0F);

        for (String configName : OnyxClient.configManager.getConfigNames()) {
            this.uiComponents.add(new ConfigRow(configName, this.loadConsumer, this.saveConsumer, this.menuConsumer));
        }

    }

    public int getRowCount() {
        return this.uiComponents.size();
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // Clicks outside the list bounds are ignored, so rows scrolled out of view cannot be hit.
        return this.contains(mouseX, mouseY) ? super.mouseClicked(mouseX, mouseY, button) : false;
    }
}
