/*
 * Base for a vertically scrolling list whose subclasses lay out the child components and set
 * contentHeight in updateLayout. Each update clamps the target scrollOffset to the scrollable
 * range, eases the displayed offset held in animation toward it, and fades a scrollbar in or out.
 * moveSelection changes selectedIndex and shifts scrollOffset so the selected child becomes
 * visible. render clips the children and selection outline to the list bounds, then draws the
 * scrollbar after the clip is removed.
 */
package dralanor.ui;

import lombok.Getter;

import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.ThemeManager;

public abstract class ScrollList extends UiComponent {
    @Getter
    protected int selectedIndex = -1;
    /**
     * Target offset in pixels; the value drawn on screen is animation's eased value, which trails
     * this.
     */
    protected float scrollOffset;
    protected final Animation animation = new Animation(0f);
    protected final Animation scrollbarAnimation = new Animation(0f);
    protected float contentHeight;
    /**
     * Milliseconds since the last wheel scroll or selection move; it keeps the scrollbar shown for
     * a while afterward.
     */
    private float timeSinceScroll;

    protected void renderBackground(RenderContext context) {
    }

    protected abstract void updateLayout(RenderContext context);

    protected float getCornerRadius() {
        return 12;
    }

    protected int getScrollStep() {
        return 1;
    }

    protected void drawSelectionOutline(RenderContext context) {
        UiComponent selectedComponent;
        if ((selectedComponent = getSelectedComponent()) == null) {
            return;
        }
        context.render2D.roundedOutline(selectedComponent.getX(), selectedComponent.getY(), selectedComponent.getWidth(), selectedComponent.getHeight(), getCornerRadius(), 2f, context.palette().primary());
    }

    // Moves the selection by direction plus step multiples of the scroll step; a negative index starts from either end.
    public boolean moveSelection(int direction, int step) {
        if (uiComponents.isEmpty()) {
            return false;
        }
        // Example: direction 1, step 2 and a scroll step of 3 give 1 + 2*3 = 7; a total of 0 is
        // not a move.
        if ((step = direction + step * Math.max(1, getScrollStep())) == 0) {
            return false;
        }
        // Example: with 10 items, moving 7 from index 5 clamps 12 down to 9.
        selectedIndex = selectedIndex < 0 ? (step > 0 ? 0 : uiComponents.size() - 1) : Math.clamp(selectedIndex + step, 0, uiComponents.size() - 1);
        ensureSelectionVisible();
        return true;
    }

    @Override
    public boolean mouseScrolled(float mouseX, float mouseY, double amount) {
        float maxScroll;
        if (!contains(mouseX, mouseY)) {
            return super.mouseScrolled(mouseX, mouseY, amount);
        }
        // When the content fits, nothing is consumed, so the event is reported unhandled.
        if ((maxScroll = Math.max(0, contentHeight - height)) <= 0) {
            return false;
        }
        // Each wheel unit moves 32 px, and a positive amount scrolls up: offset 100 with amount 1
        // becomes 68.
        scrollOffset = Math.clamp(scrollOffset - (float) amount * 32f, 0, maxScroll);
        timeSinceScroll = 0;
        return true;
    }

    public void clearSelection() {
        selectedIndex = -1;
    }

    @Override
    public void update(RenderContext context) {
        float maxScroll;
        boolean shouldShow;
        updateLayout(context);
        maxScroll = Math.max(0, contentHeight - height);
        scrollOffset = Math.clamp(scrollOffset, 0, maxScroll);
        // The animation is restarted only when the target changes, so a running ease isn't reset
        // every frame.
        if (animation.getTarget() != scrollOffset) {
            animation.animateTo(scrollOffset, 250, Easings.SCROLL_AND_SCRIM);
        }
        // The item count may have shrunk since the selection was made, so the index falls back to
        // the last item, or to -1 when the list is empty.
        if (selectedIndex >= uiComponents.size()) {
            selectedIndex = uiComponents.isEmpty() ? -1 : uiComponents.size() - 1;
        }
        animation.update(context.deltaMs);
        timeSinceScroll += context.deltaMs;
        // The scrollbar shows while hovered or for 900 ms after a scroll or selection move.
        shouldShow = maxScroll > 0 && (hovered || timeSinceScroll < 900);
        if (scrollbarAnimation.getTarget() != (shouldShow ? 1f : 0f)) {
            scrollbarAnimation.animateTo(shouldShow ? 1f : 0f, 200, Easings.HOVER);
        }
        scrollbarAnimation.update(context.deltaMs);
        super.update(context);
    }

    private void ensureSelectionVisible() {
        UiComponent selectedComponent = getSelectedComponent();
        if (selectedComponent == null) {
            return;
        }
        float componentTop;
        float componentBottom;
        // The child's position relative to the list top, plus the displayed offset, is compared
        // against the target window. Example: height 200 and a bottom at 250 with offset 0 give an
        // offset of 50.
        componentTop = selectedComponent.getY() + animation.getValue() - y;
        componentBottom = componentTop + selectedComponent.getHeight();
        if (componentTop < scrollOffset) {
            scrollOffset = componentTop;
        }
        if (componentBottom > scrollOffset + height) {
            scrollOffset = componentBottom - height;
        }
        timeSinceScroll = 0;
    }

    private void drawScrollbar(RenderContext context) {
        float alpha;
        float maxScroll;
        alpha = scrollbarAnimation.getValue();
        maxScroll = Math.max(0, contentHeight - height);
        if (alpha <= 0.01f || maxScroll <= 0) {
            return;
        }
        float trackHeight;
        float thumbHeight;
        float thumbY;
        trackHeight = height - 8;
        // Example: height 200 and content 800 give a track of 192 and a thumb of 48, never less
        // than 24.
        thumbHeight = Math.max(24, trackHeight * (height / contentHeight));
        // The eased offset is used here, so the thumb moves smoothly.
        thumbY = y + 4 + (trackHeight - thumbHeight) * (animation.getValue() / maxScroll);
        context.render2D.roundedRect(x + width - 7, thumbY, 4, thumbHeight, Float.MAX_VALUE, ThemeManager.withAlpha(context.palette().outlineVariant(), alpha * 0.8f));
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D;
        render2D = context.render2D;
        // The scrollbar is drawn after popScissor, so the clip doesn't hide it.
        render2D.pushScissor(x, y, width, height);
        renderBackground(context);
        super.render(context);
        drawSelectionOutline(context);
        render2D.popScissor();
        drawScrollbar(context);
    }

    public UiComponent getSelectedComponent() {
        return selectedIndex >= 0 && selectedIndex < uiComponents.size() ? uiComponents.get(selectedIndex) : null;
    }
}
