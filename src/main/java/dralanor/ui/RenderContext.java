/*
 * Carries per-frame render state: the Render2D target, elapsed milliseconds and the pointer
 * position, all final once built.
 */
package dralanor.ui;

import dralanor.render.Render2D;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public final class RenderContext {
    public final Render2D render2D;
    public final float deltaMs;
    /** The pointer in the same units as the bounds. */
    public final float mouseX;
    public final float mouseY;

    public RenderContext(Render2D render2D, float deltaMs, float mouseX, float mouseY) {
        this.render2D = render2D;
        this.deltaMs = deltaMs;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    /**
     * The palette is looked up from ThemeManager on every call rather than stored.
     */
    public Palette palette() {
        return ThemeManager.getPalette();
    }
}
