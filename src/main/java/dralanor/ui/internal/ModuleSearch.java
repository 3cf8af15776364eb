/*
 * A single-line, pill-shaped search field built on the text input base class, with a search icon
 * at the left, a placeholder while empty and unfocused, and a clear button at the right once there
 * is text. Each text change goes through the text editor to the consumer given to the constructor,
 * and Escape drops focus. All positions come from x, width and fixed constants: text runs from
 * just right of the icon to either the right padding or just left of the clear button. Two hover
 * highlights are kept, one for the field and one for the clear button, and their hover targets
 * exclude each other.
 */
package dralanor.ui.internal;

import java.util.function.Consumer;

import dralanor.input.CharInput;
import dralanor.render.Render2D;
import dralanor.render.group_e.FontStyle;
import dralanor.theme.Fonts;
import dralanor.theme.ThemeManager;
import dralanor.ui.HoverHighlight;
import dralanor.ui.MaterialIcons;
import dralanor.ui.RenderContext;

public class ModuleSearch extends TextInput {

    public static final float HEIGHT = 26f;
    private static final float PADDING = 9f;
    private static final float ICON_SIZE = 16f;
    private static final float TEXT_GAP = 7f;
    private static final float CLEAR_BUTTON_SIZE = 22f;
    private static final float OFFSET = 2f;
    private static final float LINE_HEIGHT = 12f;
    private static final String PLACEHOLDER = "Search modules";

    private final HoverHighlight hoverOverlay = new HoverHighlight();
    private final HoverHighlight clearButtonHighlight = new HoverHighlight();

    public static float getHeight2() {
        return HEIGHT;
    }

    public ModuleSearch(Consumer<String> onChange) {
        height = HEIGHT;

        textEditor.setStringConsumer(onChange);
        // The Escape callback only drops focus; it does not clear the text.
        textEditor.setOnEscape(() -> this.setFocused(false));
    }

    public boolean isFocused2() {
        return isFocused();
    }

    public String getText2() {
        return textEditor.getText();
    }

    /**
     * Typing into an unfocused field focuses it first, so characters sent here from elsewhere
     * still land in it; returns whether the editor took the character.
     */
    public boolean handleCharInput(CharInput characterInput) {
        this.setFocused(true);
        return textEditor.typeChar(characterInput);
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        // A left click on the clear button clears the text, is consumed here and keeps the field
        // focused; it does not reach the text input.
        if (button == 0 && this.isOverClearButton(mouseX, mouseY)) {
            textEditor.clearText();
            this.setFocused(true);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        // Clear-button hover is worked out from the mouse position each update and turns off the
        // field's own hover target while it holds.
        boolean clearHovered = this.isOverClearButton(context.mouseX, context.mouseY);
        this.hoverOverlay.updateHover(context.deltaMs, this.hovered && !clearHovered, false);
        this.clearButtonHighlight.updateHover(context.deltaMs, clearHovered, false);
    }

    @Override
    protected FontStyle getFont() {
        return Fonts.getBodySmall();
    }

    @Override
    protected float getTextLeft() {
        // Text starts TEXT_GAP right of the icon's right edge: with x 0 that is (9 - 2) + 16 - 2 +
        // 7 = 28.
        return getIconX() + ICON_SIZE - OFFSET + TEXT_GAP;
    }

    @Override
    protected float getRight() {
        // When empty, text may run to the right padding; otherwise it stops ICON_SIZE left of the
        // clear button's center, so with x 0 and width 200 the center is 200 - 9 + 2 - 8 = 185 and
        // text ends at 169.
        if (textEditor.isEmpty()) {
            return x + width - PADDING;
        }
        return getClearButtonX() - ICON_SIZE;
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;
        render2D.roundedRect(
                this.x,
                this.y,
                this.width,
                this.height,
                Float.MAX_VALUE,
                context.palette().surfaceContainerHigh()
        );
        this.hoverOverlay.drawHoverBox(render2D, this.x, this.y, this.width, this.height, Float.MAX_VALUE, context.palette().onSurface());

        // The focus animation value is also the outline's alpha; below 0.01 no outline is drawn.
        float focused = this.animation.getValue();
        if (focused > 0.01f) {
            render2D.roundedOutline(
                    this.x,
                    this.y,
                    this.width,
                    this.height,
                    Float.MAX_VALUE,
                    1.5f,
                    ThemeManager.withAlpha(context.palette().primary(), focused)
            );
        }

        float centerY = this.y + this.height / 2f;
        MaterialIcons.drawSearch(
                render2D,
                getIconX() + ICON_SIZE / 2f,
                centerY,
                ICON_SIZE,
                context.palette().onSurfaceVariant()
        );

        // The placeholder starts at getTextLeft, the same place typed text starts.
        if (textEditor.isEmpty() && !this.isFocused()) {
            render2D.drawTextVCentered(
                    getFont(),
                    PLACEHOLDER,
                    getTextLeft(),
                    centerY,
                    ThemeManager.withAlpha(context.palette().onSurfaceVariant(), 0.7f)
            );
        }

        renderContent(context, centerY, LINE_HEIGHT, context.palette().onSurface());

        // The clear button and its highlight are drawn only while there is text, just as
        // isOverClearButton reports false when the field is empty.
        if (!textEditor.isEmpty()) {
            this.clearButtonHighlight.drawHoverBox(
                    render2D,
                    getClearButtonX() - CLEAR_BUTTON_SIZE / 2f,
                    centerY - CLEAR_BUTTON_SIZE / 2f,
                    CLEAR_BUTTON_SIZE,
                    CLEAR_BUTTON_SIZE,
                    Float.MAX_VALUE,
                    context.palette().onSurface()
            );

            MaterialIcons.drawClose(
                    render2D,
                    getClearButtonX(),
                    centerY,
                    ICON_SIZE,
                    context.palette().onSurfaceVariant()
            );
        }

        // The pointer cursor over the clear button takes precedence over the text cursor shown
        // elsewhere in the field.
        if (isOverClearButton(context.mouseX, context.mouseY)) {
            render2D.usePointerCursor();
        } else if (this.hovered) {
            render2D.useTextCursor();
        }
    }

    private float getIconX() {
        return x + PADDING - OFFSET;
    }

    private float getClearButtonX() {
        // Center of the clear button; its right icon edge ends up PADDING - OFFSET, that is 7
        // pixels, inside the field's right edge.
        return x + width - PADDING + OFFSET - ICON_SIZE / 2f;
    }

    private boolean isOverClearButton(float mouseX, float mouseY) {
        // After the bounds test only horizontal distance is checked, so the hit area is a
        // 22-pixel-wide band over the full 26-pixel height.
        if (textEditor.isEmpty() || !this.contains(mouseX, mouseY)) {
            return false;
        }
        return Math.abs(mouseX - getClearButtonX()) <= CLEAR_BUTTON_SIZE / 2f;
    }
}
