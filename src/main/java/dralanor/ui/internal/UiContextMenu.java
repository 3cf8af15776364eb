/*
 * Shows a floating list of menu items in an overlay: dividers, checkbox entries, glyph entries and
 * plain labels. On opening it scales from 0.85 to full size and fades in around a pivot point.
 * open() places the menu beside an anchor, to its right or to its left if it would overflow.
 * showAt() right-aligns it below the anchor, or above it if it would overflow the bottom. Both go
 * through setItems, which sizes the menu and caps its height to the container; any overflow
 * becomes scrollable. render() and itemIndexAt step through items with the same per-item heights,
 * so hit-testing matches what is drawn. While open, the menu consumes every click and every
 * scroll.
 */
package dralanor.ui.internal;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.lwjgl.input.Keyboard;

import dralanor.input.KeyInput;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.ui.HoverHighlight;
import dralanor.ui.MaterialIcons;
import dralanor.ui.MenuItem;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

/**
 * Floating context menu. Scales and fades in from its anchor point.
 */
public class UiContextMenu extends UiComponent {

    private static final float ITEM_HEIGHT = 30f;
    private static final float DIVIDER_HEIGHT = 7f;
    private static final float ICON_GAP = 7f;
    private static final float PADDING_SIDE = 6f;
    private static final float ITEM_PADDING = 12f;
    private static final float MIN_WIDTH = 150f;

    private final List<MenuItem> items = new ArrayList<>();
    /**
     * Parallel to items by index, with one highlight per item including dividers. This lets an
     * index from itemIndexAt address its highlight directly.
     */
    private final List<HoverHighlight> hoverBoxes = new ArrayList<>();
    /**
     * Open progress from 0 to 1. It is only animated upward; dismiss() hides the menu immediately
     * without animating back.
     */
    private final Animation animation = new Animation(0f);

    @Getter
    private boolean open;
    private float contentHeight;
    private float scrollOffset;
    private boolean openUpward;
    /**
     * Pivot for the scale-in in render(), placed on the menu edge or corner nearest the anchor.
     */
    private float anchorX, anchorY;

    public void open(List<MenuItem> menuItems, UiComponent anchor, UiComponent container, Render2D render2D) {
        setItems(menuItems, container, render2D);

        float anchorRight = anchor.getX() + anchor.getWidth();
        // Checks whether placing the menu at the anchor's right edge would pass the container's
        // right padding. If so, the menu goes to the anchor's left instead.
        boolean overflowRight = anchorRight + width > container.getX() + container.getWidth() - PADDING_SIDE;
        x = overflowRight ? anchor.getX() - width : anchorRight;

        // Math.clamp throws when its minimum exceeds its maximum. The container must therefore be
        // at least the menu width plus 12 wide. The vertical clamp cannot cross, because setItems
        // caps the height at the container height minus 12.
        x = Math.clamp(x, container.getX() + PADDING_SIDE, container.getX() + container.getWidth() - width - PADDING_SIDE);
        y = Math.clamp(anchor.getY(), container.getY() + PADDING_SIDE, container.getY() + container.getHeight() - height - PADDING_SIDE);

        openUpward = overflowRight;
        // When the menu sits left of the anchor, it scales from its right edge, which faces the
        // anchor.
        anchorX = overflowRight ? x + width : x;
        anchorY = y;

        // Restarts the animation from 0 on every open, even if the menu was already showing.
        animation.set(0f).animateTo(1f, 200f, Easings.ENTER);
    }

    public void showAt(List<MenuItem> menuItems, UiComponent anchor, UiComponent container, Render2D render2D) {
        setItems(menuItems, container, render2D);

        float anchorRight = anchor.getX() + anchor.getWidth();
        float anchorBottom = anchor.getY() + anchor.getHeight();

        // Aligns the menu's right edge with the anchor's right edge, kept inside the container
        // padding.
        x = Math.clamp(anchorRight - width, container.getX() + PADDING_SIDE, container.getX() + container.getWidth() - width - PADDING_SIDE);
        // Opens upward when hanging below the anchor would pass the container's bottom padding.
        openUpward = anchorBottom + height > container.getY() + container.getHeight() - PADDING_SIDE;
        y = openUpward ? anchor.getY() - height : anchorBottom;

        y = Math.clamp(y, container.getY() + PADDING_SIDE, container.getY() + container.getHeight() - height - PADDING_SIDE);

        anchorX = anchorRight;
        // The pivot is the anchor's right edge and whichever menu edge touches the anchor: the
        // bottom when opening upward, the top otherwise.
        anchorY = openUpward ? y + height : y;

        animation.set(0f).animateTo(1f, 200f, Easings.ENTER);
    }

    /**
     * Dismissing does not reset the animation; the next open() or showAt() sets it back to 0.
     */
    public void dismiss() {
        if (!open) return;

        open = false;
        items.clear();
        hoverBoxes.clear();
        contentHeight = 0f;
        scrollOffset = 0f;
    }

    @Override
    public void update(RenderContext context) {

        if (!open) return;

        animation.update(context.deltaMs);

        // Hover is computed here from the mouse position. A hoveredIndex of -1 lets every item
        // highlight fade out.
        hovered = contains(context.mouseX, context.mouseY);
        int hoveredIndex = hovered ? itemIndexAt(context.mouseY) : -1;

        for (int index = 0; index < hoverBoxes.size(); index++) {
            hoverBoxes.get(index).updateHover(context.deltaMs, index == hoveredIndex, false);
        }
    }

    @Override
    public void render(RenderContext context) {

        if (!open) return;

        Render2D render2D = context.render2D;
        float progress = animation.getValue();

        render2D.beginOverlay();
        render2D.pushAlpha(progress);
        render2D.pushMatrix();
        // Scale runs linearly from 0.85 to 1 around the pivot. For example, progress 0.5 gives
        // 0.925.
        render2D.scaleAround(0.85f + (1f - 0.85f) * progress, anchorX, anchorY);
        render2D.shadow(x, y, width, height, 4, 2);
        render2D.roundedRect(x, y, width, height, 4, AlphaLevels.surfaceForLevel(2, context.palette()));
        // The scissor clips scrolled items to the menu. The scrollbar is drawn after popScissor so
        // it is not clipped.
        render2D.pushScissor(x, y, width, height);

        // Items start below the top padding, shifted up by the scroll offset.
        float itemY = y + PADDING_SIDE - scrollOffset;

        for (int index = 0; index < items.size(); index++) {
            MenuItem item = items.get(index);
            float itemHeight = item.divider() ? DIVIDER_HEIGHT : ITEM_HEIGHT;

            if (item.divider()) {
                // Dividers are drawn only if their slot overlaps the visible area. Each is a
                // 1-high line across the middle of its 7-high slot, inset by ITEM_PADDING on both
                // sides.
                if (itemY + itemHeight >= y && itemY <= y + height) {
                    render2D.rect(x + ITEM_PADDING, itemY + itemHeight / 2f, width - ITEM_PADDING * 2f, 1f, context.palette().outlineVariant());                }

                itemY += itemHeight;
                continue;
            }

            // Items fully outside the view are skipped, but itemY still advances so the items that
            // follow keep their positions.
            if (itemY + itemHeight < y || itemY > y + height) {
                itemY += itemHeight;
                continue;
            }

            int labelColor = item.destructive() ? context.palette().error() : context.palette().onSurface();
            hoverBoxes.get(index).drawHoverBox(render2D, x, itemY, width, itemHeight, 0f, labelColor);

            float textX = x + ITEM_PADDING;

            // The checked supplier is read every frame, so the box follows external state. A
            // checkbox takes precedence over a glyph.
            if (item.checked() != null) {
                boolean checked = item.checked().getAsBoolean();
                float boxX = textX + 1f;
                // The 14-high box starts 8 below the item top, which centers it in the 30-high row
                // (8 + 14 + 8).
                float boxY = itemY + 8f;

                if (checked) {
                    render2D.roundedRect(boxX, boxY, 14f, 14f, 4, context.palette().primary());
                    MaterialIcons.drawCheck(render2D, boxX + 7f, boxY + 7f, 10f, context.palette().onPrimary());
                } else {
                    render2D.roundedOutline(boxX, boxY, 14f, 14f, 4, 1f, context.palette().onSurfaceVariant());
                }
                // The 26 shift (7 * 2 + 12) matches the icon space reserved in measureWidth.
                textX += ICON_GAP * 2 + 12;
            }

            else if (item.glyph() != null) {
                render2D.drawIcon(item.glyph(), textX + 8f, itemY + ITEM_HEIGHT / 2f, 16f, item.destructive() ? labelColor : context.palette().onSurfaceVariant());
                textX += ICON_GAP * 2 + 12;
            }

            // Trims the label to the space between textX and the right item padding, in case the
            // menu was narrowed by clamping.
            String labelText = render2D.trimToWidth(Fonts.LABEL_LARGE, item.label(), x + width - ITEM_PADDING - textX);
            render2D.drawTextVCentered(Fonts.LABEL_LARGE, labelText, textX, itemY + ITEM_HEIGHT / 2f, labelColor);

            itemY += itemHeight;
        }

        render2D.popScissor();

        float maxScroll = Math.max(0f, contentHeight - height);

        if (maxScroll > 0f) {
            float trackHeight = height - PADDING_SIDE * 2f;
            // Thumb length is proportional to the visible fraction, with a minimum of 24. Example:
            // height 200 and content 400 give a 188 track and a 94 thumb. At scrollOffset 100 of
            // 200, the thumb sits 47 below the track top.
            float thumbHeight = Math.max(24f, trackHeight * height / contentHeight);
            float thumbY = y + PADDING_SIDE + (trackHeight - thumbHeight) * scrollOffset / maxScroll;

            render2D.roundedRect(x + width - 5f, thumbY, 3f, thumbHeight, Float.MAX_VALUE, context.palette().outlineVariant());
        }

        render2D.popMatrix();
        render2D.popAlpha();

        if (hovered)
            render2D.usePointerCursor();
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int mouseButton) {
        if (!open)
            return false;

        // A click outside closes the menu and is still consumed, so it does not reach whatever
        // lies beneath.
        if (!contains(mouseX, mouseY)) {
            dismiss();
            return true;
        }

        // Clicks inside with buttons other than the left one are consumed but do nothing.
        if (mouseButton == 0) {
            int index = itemIndexAt(mouseY);
            if (index >= 0) {
                MenuItem item = items.get(index);
                // The item and its action are read before dismiss(), which clears items. The
                // action runs after dismissing, so an action that opens a new menu is not closed
                // straight away.
                Runnable action = item.action();
                if (!item.keepOpen())
                    dismiss();
                if (action != null)
                    action.run();
            }
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(float mouseX, float mouseY, double amount) {
        if (!open) return false;

        // Scrolling outside the open menu is swallowed without moving the list.
        if (!contains(mouseX, mouseY)) return true;

        float maxScroll = Math.max(0f, contentHeight - height);
        // One scroll unit moves one item height (30). A positive amount scrolls toward the top,
        // and the result is clamped to 0..maxScroll.
        scrollOffset = Math.clamp(scrollOffset - (float) amount * ITEM_HEIGHT, 0f, maxScroll);

        return true;
    }

    @Override
    public boolean keyTyped(KeyInput keyInput) {
        // Only Escape is handled here; other keys pass through.
        if (open && keyInput.key() == Keyboard.KEY_ESCAPE) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Returns the index of the non-divider item under mouseY, using the same layout as render().
     * It returns -1 over dividers, padding or past the last item.
     */
    private int itemIndexAt(float mouseY) {
        float itemY = y + PADDING_SIDE - scrollOffset;

        for (int index = 0; index < items.size(); index++) {
            MenuItem item = items.get(index);
            float itemHeight = item.divider() ? DIVIDER_HEIGHT : ITEM_HEIGHT;

            if (!item.divider() && mouseY >= itemY && mouseY < itemY + itemHeight)
                return index;

            itemY += itemHeight;
        }
        return -1;
    }

    private void setItems(List<MenuItem> menuItems, UiComponent container, Render2D render2D) {
        this.items.clear();
        this.hoverBoxes.clear();
        this.items.addAll(menuItems);
        for (MenuItem ignored : menuItems)
            this.hoverBoxes.add(new HoverHighlight());
        width = measureWidth(render2D);
        contentHeight = computeContentHeight();
        // Caps the height so the menu fits inside the container with padding; any remaining
        // content scrolls.
        height = Math.min(contentHeight, container.getHeight() - PADDING_SIDE * 2f);
        scrollOffset = 0f;
        open = true;
    }

    private float computeContentHeight() {
        // Example: three items and one divider give 12 + 3 * 30 + 7 = 109.
        float total = PADDING_SIDE * 2f;
        for (MenuItem item : this.items) {
            total += item.divider() ? DIVIDER_HEIGHT : ITEM_HEIGHT;
        }
        return total;
    }

    private float measureWidth(Render2D render2D) {
        float menuWidth = MIN_WIDTH;
        for (MenuItem menuItem : this.items) {
            if (menuItem.divider()) continue;
            float labelWidth = render2D.getTextWidth(Fonts.LABEL_LARGE, menuItem.label());
            // Items with a glyph or a checkbox reserve the same 26 that render() shifts their text
            // by.
            float icon = menuItem.glyph() == null && menuItem.checked() == null ? 0f : ICON_GAP * 2 + 12f;
            menuWidth = Math.max(menuWidth, ITEM_PADDING * 2 + icon + labelWidth);
        }

        return menuWidth;
    }
}
