/*
 * A setting row that lists options as checkbox rows. It is built from a list of values, a
 * membership test and a toggle action, so any setting that can supply these three can use it.
 * update finds the row under the pointer and drives each row's hover highlight. renderContent asks
 * contains for each box's state at draw time, and mouseClicked passes the hovered value to toggle.
 * The public constructor takes all three from a MultiSelectSetting, while subclasses pass them in
 * directly.
 */
package dralanor.ui.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import dralanor.history.DisplayNamed;
import dralanor.history.Setting;
import dralanor.history.internal.MultiSelectSetting;
import dralanor.render.Render2D;
import dralanor.theme.Fonts;
import dralanor.ui.HoverHighlight;
import dralanor.ui.MaterialIcons;
import dralanor.ui.RenderContext;

/**
 * Checkbox list with one row per option, laid out like EnumControl; a click on a row adds or
 * removes that option.
 */
public class MultiSelectControl<T> extends SettingControl {
    private static final float ITEM_HEIGHT = 24.0F;
    private static final float BOX_SIZE = 14.0F;
    private final List<T> values;
    private final Predicate<T> contains;
    private final Consumer<T> toggle;
    /**
     * One highlight for each value, created in the constructor. The loops read values.size() every
     * frame, so if the list grew after construction, get(i) here would go out of range.
     */
    private final List<HoverHighlight> itemHighlights = new ArrayList<>();
    /**
     * -1 means no row is under the pointer.
     */
    private int hoveredIndex = -1;

    public MultiSelectControl(MultiSelectSetting<T> multiSelectSetting) {
        this(multiSelectSetting, multiSelectSetting.getValues(), multiSelectSetting::contains, multiSelectSetting::toggle);
    }

    protected MultiSelectControl(Setting setting, List<T> values, Predicate<T> contains, Consumer<T> toggle) {
        super(setting);
        this.values = values;
        this.contains = contains;
        this.toggle = toggle;
        for (int i = 0; i < values.size(); i++) {
            itemHighlights.add(new HoverHighlight());
        }
    }

    @Override
    protected float contentHeight(RenderContext context) {
        // Rows start 5.5 above the bottom of the label row and end 2 below the last row.
        return getLabelRowHeight() + values.size() * ITEM_HEIGHT - 3.5F;
    }

    private float getItemY(int index) {
        return y + getLabelRowHeight() - 5.5F + index * ITEM_HEIGHT;
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        // Worked out every frame, so a click acts on the row under the pointer at the last update.
        hoveredIndex = -1;
        for (int i = 0; i < values.size(); i++) {
            boolean hovered = context.mouseX >= x && context.mouseX < x + width
                    && context.mouseY >= getItemY(i) && context.mouseY < getItemY(i) + ITEM_HEIGHT;
            if (hovered) {
                hoveredIndex = i;
            }
            itemHighlights.get(i).updateHover(context.deltaMs, hovered, false);
        }
    }

    @Override
    protected void renderContent(RenderContext context, float visibility) {
        Render2D render2D = context.render2D;
        drawLabel(context, width);
        for (int i = 0; i < values.size(); i++) {
            T value = values.get(i);
            float itemY = getItemY(i);
            float centerY = itemY + ITEM_HEIGHT / 2.0F;
            itemHighlights.get(i).drawHoverBox(render2D, x - 4.0F, itemY, width + 8.0F, ITEM_HEIGHT, 8.0F, applyAlpha(context.palette().onSurface()));
            // For index 1, the row spans label row + 18.5 to label row + 42.5. The box sits 1 in
            // from the left and is centred on the row, and the text starts at 25, clear of the
            // 14-wide box.
            float boxX = x + 1.0F;
            float boxY = centerY - BOX_SIZE / 2.0F;
            if (contains.test(value)) {
                render2D.roundedRect(boxX, boxY, BOX_SIZE, BOX_SIZE, 4.0F, applyAlpha(context.palette().primary()));
                MaterialIcons.drawCheck(render2D, boxX + BOX_SIZE / 2.0F, centerY, 10.0F, applyAlpha(context.palette().onPrimary()));
            } else {
                render2D.roundedOutline(boxX, boxY, BOX_SIZE, BOX_SIZE, 4.0F, 1.0F, applyAlpha(context.palette().onSurfaceVariant()));
            }
            render2D.drawTextVCentered(Fonts.BODY_SMALL, getLabel(value), x + 25.0F, centerY, applyAlpha(context.palette().onSurface()));
        }
    }

    private static String getLabel(Object value) {
        // Uses the display name for DisplayNamed values. Anything else falls back to
        // String.valueOf, which also turns null into the text null.
        return value instanceof DisplayNamed named ? named.getDisplayName() : String.valueOf(value);
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // Uses hoveredIndex from the last update rather than the click position, so a click before
        // the first update, or outside every row, does nothing.
        if (!isFullyVisible() || button != 0 || hoveredIndex < 0) {
            return false;
        }
        toggle.accept(values.get(hoveredIndex));
        return true;
    }
}
