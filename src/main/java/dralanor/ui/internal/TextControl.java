/*
 * Edits a text setting through an embedded text field and keeps the two in sync both ways. Typing
 * writes to the setting through the field's consumer, and update copies changes made elsewhere
 * back into the field. An optional description is drawn under the field, trimmed to the control
 * width.
 */
package dralanor.ui.internal;

import dralanor.history.internal.TextSetting;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;

public class TextControl extends SettingControl {
    private final TextSetting textSetting;
    private final SearchField searchField;
    /**
     * Last value shared by the setting and the field. The text is reset only when the setting is
     * changed from elsewhere, so the field is not rewritten every frame or while it is typed in.
     */
    private String lastValue;

    public TextControl(TextSetting textSetting) {
        super(textSetting);
        this.textSetting = textSetting;
        this.searchField = new SearchField(textSetting.getName());

        this.lastValue = textSetting.getValue();
        searchField.setText(lastValue);
        searchField.setStringConsumer(text -> {
            lastValue = text;
            textSetting.setValue(text);
        });
        uiComponents.add(searchField);
    }

    @Override
    protected float contentHeight(RenderContext context) {
        // The fixed 46 covers the field area. A description adds a 6-unit gap plus one line of the
        // small font, and 6 more pads the bottom.
        float height = 46F;
        if (hasDescription()) {
            height += 6F + SMALL_FONT.ascent();
        }
        return height + 6F;
    }

    @Override
    protected void renderContent(RenderContext context, float alpha) {
        searchField.render(context);

        if (!hasDescription()) {
            return;
        }

        // The description sits below the field's 6-unit top offset, its default height and a
        // further 6-unit gap.
        float descriptionY = y + 6F + SearchField.DEFAULT_HEIGHT + 6F;

        context.render2D.drawTextTop(
                SMALL_FONT,
                context.render2D.trimToWidth(SMALL_FONT, setting.getDescription(), width),
                x,
                descriptionY,
                applyAlpha(ThemeManager.withAlpha(context.palette().onSurfaceVariant(), 0.85F))
        );
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);

        if (!textSetting.getValue().equals(lastValue)) {
            lastValue = textSetting.getValue();
            searchField.setText(lastValue);
        }
    }

    @Override
    protected void onBoundsChanged() {
        // The field sits 6 units below the top, the same offset renderContent uses to place the
        // description.
        searchField.setBounds(x, y + 6F, width, SearchField.DEFAULT_HEIGHT);
    }
}
