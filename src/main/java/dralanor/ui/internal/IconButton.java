/*
 * A round button showing only a glyph, with a hover and press highlight behind the centred icon. A
 * left click inside the bounds sets pressed and runs the action immediately, on the press rather
 * than the release. Any mouse release clears pressed and returns false, so the event stays
 * unhandled and other components can still receive it.
 */
package dralanor.ui.internal;

import dralanor.ui.HoverHighlight;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

/**
 * Round icon-only button that runs its action on a left click.
 */
public class IconButton extends UiComponent {
    private static final float ICON_SIZE = 18f;
    private final HoverHighlight hoverHighlight = new HoverHighlight();
    private final String glyph;
    private final Runnable runnable;

    public IconButton(String glyph, Runnable runnable) {
        this.glyph = glyph;
        this.runnable = runnable;
    }

    @Override
    public void update(RenderContext context) {
        super.update(context);
        // pressed is set from a left press to the release, as in UiButton.
        hoverHighlight.updateHover(context.deltaMs, hovered, pressed);
    }

    @Override
    public void render(RenderContext context) {
        hoverHighlight.drawHoverBox(context.render2D, x, y, width, height, Float.MAX_VALUE, context.palette().onSurface());
        context.render2D.drawIcon(glyph, x + width / 2f, y + height / 2f, ICON_SIZE, context.palette().onSurfaceVariant());
        if (hovered) {
            context.render2D.usePointerCursor();
        }
    }

    @Override
    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        if (button != 0 || !contains(mouseX, mouseY)) return false;
        pressed = true;
        runnable.run();
        return true;
    }

    @Override
    public boolean mouseReleased(float mouseX, float mouseY, int button) {
        // Cleared on every release, for any button and at any position, so pressed does not stay
        // set when the pointer has left before the release.
        pressed = false;
        return false;
    }
}
