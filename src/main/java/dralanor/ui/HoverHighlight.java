/*
 * Fades a rounded overlay box in and out for hover and press states; call updateHover each frame,
 * then drawHoverBox.
 */
package dralanor.ui;

import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.ThemeManager;

public final class HoverHighlight {

    private final Animation animation = new Animation(0f);

    public void updateHover(float deltaMs, boolean hovered, boolean pressed) {
        // Pressed takes priority over hovered; when neither holds, the box fades to 0.
        float target = pressed ? ThemeManager.PRESSED_OVERLAY_ALPHA : (hovered ? ThemeManager.HOVER_OVERLAY_ALPHA : 0f);
        // The animation is retargeted only when the target changes, so a running fade isn't
        // restarted every frame. Presses take 100 ms and other changes 150 ms.
        if (animation.getTarget() != target) {
            animation.animateTo(target, pressed ? 100 : 150, Easings.HOVER);
        }
        animation.update(deltaMs);
    }

    public void drawHoverBox(Render2D render2D, float x, float y, float width, float height, float radius, int baseColor) {
        float amount = animation.getValue();
        // Near-zero values skip the draw.
        if (amount <= 0.001f) {
            return;
        }
        render2D.roundedRect(x, y, width, height, radius, ThemeManager.withAlpha(baseColor, amount));
    }
}
