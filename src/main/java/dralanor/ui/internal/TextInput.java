/*
 * Serves as the abstract base for one-line text fields, wrapping a TextEditor and turning mouse,
 * key and frame events into editor calls. A static INSTANCE tracks the single focused field, so
 * focusing one field unfocuses the previous one. update must run before rendering, because it
 * captures render2D for width measurement and advances the editor's timers. Subclasses give the
 * text's left edge, right edge and font, and renderContent scrolls horizontally to keep the caret
 * in view, then draws the selection, text and caret inside a scissor.
 */
package dralanor.ui.internal;

import dralanor.input.CharInput;
import dralanor.input.KeyInput;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.ThemeManager;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

public abstract class TextInput extends UiComponent {
    /**
     * Two clicks no more than 3 apart horizontally count as the same spot for multi-click
     * detection.
     */
    private static final float CLICK_SLOP = 3f;
    private static final long DOUBLE_CLICK_MS = 320L;
    private static final float SELECTION_ALPHA = 0.32f;
    private static final float CARET_WIDTH = 1.2f;

    /**
     * Holds the focused field, or null; only setFocused changes it.
     */
    private static TextInput INSTANCE;

    protected final Animation animation = new Animation(0f);

    protected boolean focused;
    private boolean dragging;

    private float lastClickX;
    private long lastClickTime;
    private int clickCount;

    /**
     * Width of text scrolled past the left edge; renderContent recomputes it each frame from the
     * caret position.
     */
    private float scrollOffset;
    /**
     * Captured in update; until then the measurer reports zero widths, so clicks land at index 0.
     */
    private Render2D render2D;

    protected final TextEditor textEditor = new TextEditor();

    public static boolean hasFocusedInput() {
        return INSTANCE != null;
    }

    public static void clearFocus() {
        if (INSTANCE != null) {
            INSTANCE.setFocused(false);
        }
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        render2D = context.render2D;
        animation.update(context.deltaMs);
        textEditor.advanceTime(context.deltaMs);
    }

    public boolean isFocused() {
        return focused;
    }

    public void setText(String value) {
        textEditor.setText(value);
        scrollOffset = 0f;
    }

    public String getText() {
        return textEditor.getText();
    }

    public void setMasked(boolean value) {
        textEditor.setMasked(value);
    }

    public boolean isMasked() {
        return textEditor.isMasked();
    }

    protected abstract float getTextLeft();

    protected abstract float getRight();

    protected float getVisibleWidth() {
        return Math.max(0f, getRight() - getTextLeft());
    }

    /**
     * The early return keeps repeated calls from restarting the animation. Unfocusing the previous
     * field re-enters this method, which clears INSTANCE before this field takes it. Losing focus
     * collapses the selection.
     */
    public void setFocused(boolean focused) {
        if (this.focused == focused) return;
        this.focused = focused;
        dragging = false;
        if (focused) {
            if (INSTANCE != null && INSTANCE != this) {
                INSTANCE.setFocused(false);
            }
            INSTANCE = this;
        } else if (INSTANCE == this) {
            INSTANCE = null;
        }
        textEditor.resetBlink();
        if (!focused) textEditor.collapseSelection();
        animation.animateTo(focused ? 1f : 0f, 200f, Easings.HOVER);
    }

    public void selectAll() {
        textEditor.selectAll();
    }

    /**
     * clickCount is 0 for a single click, 1 for a double click and 2 or more for further quick
     * clicks. Example: clicks at x 100 then x 102, 200 apart, give 1 and select a word; another
     * within 320 gives 2 and selects all. Only a single click starts a drag.
     */
    protected boolean handleClick(float mouseX, boolean shiftDown) {
        var now = System.currentTimeMillis();
        var sameSpot = Math.abs(mouseX - lastClickX) <= CLICK_SLOP;
        clickCount = (now - lastClickTime <= DOUBLE_CLICK_MS && sameSpot) ? clickCount + 1 : 0;
        lastClickTime = now;
        lastClickX = mouseX;

        setFocused(true);

        if (clickCount == 1) {
            textEditor.selectWordAt(caretIndexAt(mouseX));
            return true;
        }

        if (clickCount >= 2) {
            textEditor.selectAll();
            return true;
        }

        textEditor.moveCaret(caretIndexAt(mouseX), shiftDown);
        dragging = true;
        return true;
    }

    /**
     * Converts a screen x into text-local x by removing the left edge and adding back the scrolled
     * width.
     */
    private int caretIndexAt(float mouseX) {
        return textEditor.indexAtX(mouseX - getTextLeft() + scrollOffset, createWidthMeasurer());
    }

    /**
     * Captures the current render2D and font when created.
     */
    private TextWidthMeasurer createWidthMeasurer() {
        var measurer = render2D;
        var fontStyle = getFont();
        return measurer == null
                ? s -> 0f
                : s -> measurer.getTextWidth(fontStyle, s);
    }

    protected abstract FontStyle getFont();

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int mouseButton) {
        if (mouseButton != 0) return false;

        // A click outside unfocuses the field but returns false, so the click is not consumed.
        if (!contains(mouseX, mouseY)) {
            setFocused(false);
            return false;
        }

        return handleClick(mouseX, false);
    }

    @Override
    public boolean mouseDragged(float mouseX, float mouseY, int mouseButton, float deltaX, float deltaY) {
        if (!dragging || mouseButton != 0) return false;
        textEditor.moveCaret(caretIndexAt(mouseX), true);
        return true;
    }

    @Override
    public boolean mouseReleased(float mouseX, float mouseY, int mouseButton) {
        dragging = false;
        return false;
    }

    @Override
    public boolean charTyped(CharInput input) {
        return focused && textEditor.typeChar(input);
    }

    @Override
    public boolean keyTyped(KeyInput event) {
        if (focused) return textEditor.handleKey(event);
        return false;
    }

    /**
     * Example: visible width 100 and caretX 130 with offset 0 give offset 30; moving the caret
     * back to 20 gives offset 20. The clamp to the overflow width stops blank space from showing
     * after the text end once text is deleted.
     */
    protected void renderContent(RenderContext context, float centerY, float lineHeight, int color) {
        var canvas = context.render2D;
        var measurer = createWidthMeasurer();
        var content = textEditor.getDisplayText();
        var textWidth = getVisibleWidth();
        var caretX = textEditor.getCaretX(measurer);

        if (caretX - scrollOffset > textWidth) scrollOffset = caretX - textWidth;
        if (caretX - scrollOffset < 0f) scrollOffset = caretX;

        var maxScroll = Math.max(0f, measurer.measure(content) - textWidth);
        scrollOffset = Math.clamp(scrollOffset, 0f, maxScroll);

        var textX = getTextLeft() - scrollOffset;
        // Clips drawing to the visible text width over the component's full height.
        canvas.pushScissor(getTextLeft(), y, textWidth, height);

        if (textEditor.hasSelection()) {
            var startX = textX + textEditor.xAtIndex(textEditor.selectionStart(), measurer);
            var endX = textX + textEditor.xAtIndex(textEditor.selectionEnd(), measurer);
            canvas.roundedRect(startX, centerY - lineHeight / 2f, endX - startX, lineHeight, 0f, ThemeManager.withAlpha(context.palette().primary(), SELECTION_ALPHA));
        }

        if (!content.isEmpty()) {
            canvas.drawTextVCentered(getFont(), content, textX, centerY, color);
        }

        if (focused && textEditor.isCaretVisible()) {
            // Float.MAX_VALUE as the radius draws the thin caret with fully rounded ends.
            canvas.roundedRect(textX + caretX, centerY - lineHeight / 2f, CARET_WIDTH, lineHeight, Float.MAX_VALUE, context.palette().primary());
        }

        canvas.popScissor();
    }
}
