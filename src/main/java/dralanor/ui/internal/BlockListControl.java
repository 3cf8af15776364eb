/*
 * A setting row that edits a block set through a text field and lists the set on one
 * comma-separated line below the field. Pressing Enter in the field passes the trimmed text to
 * BlockSetSetting.toggle and clears the field. The line below is rebuilt from the setting's JSON
 * on every render, so no separate copy of the set is kept.
 */
package dralanor.ui.internal;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;

import dralanor.history.internal.BlockSetSetting;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;

/**
 * Edits a set of blocks: a block name typed into the field and submitted with Enter is added, or
 * removed when it is already in the set. The blocks in the set are listed under the field.
 */
public class BlockListControl extends SettingControl {
    private final BlockSetSetting blockSetSetting;
    private final SearchField searchField;

    public BlockListControl(BlockSetSetting blockSetSetting) {
        super(blockSetSetting);
        this.blockSetSetting = blockSetSetting;
        this.searchField = new SearchField(blockSetSetting.getName());
        searchField.setRunnable(() -> {
            String block = searchField.getText().trim();
            // Blank or whitespace-only input is ignored and stays in the field, so pressing Enter
            // on an empty field changes nothing.
            if (!block.isEmpty()) {
                blockSetSetting.toggle(block);
                searchField.setText("");
            }
        });
        uiComponents.add(searchField);
    }

    @Override
    protected float contentHeight(RenderContext context) {
        // 6 top padding, the 40-unit field, then the list line with 6 above and below it.
        return 6F + SearchField.DEFAULT_HEIGHT + 6F + SMALL_FONT.ascent() + 6F;
    }

    @Override
    protected void onBoundsChanged() {
        // The field spans the full row width and sits 6 below the top, matching the top padding
        // counted in contentHeight.
        searchField.setBounds(x, y + 6F, width, SearchField.DEFAULT_HEIGHT);
    }

    @Override
    protected void renderContent(RenderContext context, float visibility) {
        context.render2D.pushAlpha(visibility);
        searchField.render(context);
        context.render2D.popAlpha();
        List<String> blocks = new ArrayList<>();
        // The set's saved form is the only view of its entries.
        for (JsonElement block : blockSetSetting.toJson().getAsJsonArray()) {
            blocks.add(block.getAsString());
        }
        // An empty set shows a placeholder. A long list is cut to the row width by trimToWidth
        // rather than wrapped onto more lines.
        String text = blocks.isEmpty() ? "No blocks" : String.join(", ", blocks);
        context.render2D.drawTextTop(SMALL_FONT, context.render2D.trimToWidth(SMALL_FONT, text, width), x,
                y + 6F + SearchField.DEFAULT_HEIGHT + 6F, applyAlpha(ThemeManager.withAlpha(context.palette().onSurfaceVariant(), 0.85F)));
    }
}
