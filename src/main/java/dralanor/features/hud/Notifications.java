/*
 * Shows transient toasts stacked in the bottom-right corner. The static show wraps a Notification
 * in a Toast with a millisecond countdown, starts its slide-in and adds it to the shared TOASTS
 * list. Once a frame, render advances each toast by the frame delta, drops those whose countdown
 * and slide-out are both over, and draws the rest upward from the newest. Toasts are created only
 * while the module is enabled.
 */
package dralanor.features.hud;

import java.util.ArrayList;
import java.util.List;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.features.hud.notification.Notification;
import dralanor.features.hud.notification.NotificationLevel;
import dralanor.history.internal.NumberSetting;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.render.group_w.CustomGuiState;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public class Notifications extends Module {
    private static final float WIDTH_MIN = 160f;
    private static final float HEIGHT = 38f;
    private static final float MARGIN = 8f;
    private static final float GAP = 6f;
    private static final float PADDING_X = 10f;
    private static final float ICON_SIZE = 16f;
    private static final float TEXT_GAP = 8f;
    private static final float PROGRESS_HEIGHT = 2f;
    private static final float RADIUS = 8f;
    private static final float ANIMATION_MS = 300f;

    /**
     * Shown toasts, oldest first. Static because show is, and shared by the one module instance.
     */
    private static final List<Toast> TOASTS = new ArrayList<>();

    /**
     * Runs from 1 to 10 seconds in half steps; show multiplies by 1000, so the default 3 becomes a
     * 3000 ms countdown.
     */
    public final NumberSetting duration = new NumberSetting("Duration", 3, 1, 10, 0.5).withSuffix(" s");

    public Notifications() {
        super("Notifications", "Shows notifications in the corner", ModuleCategory.HUD);
    }

    /**
     * Queues a toast; it stays for the set duration, then slides out. Nothing is shown while the
     * module is off.
     */
    public static void show(String title, String message, NotificationLevel level) {
        // Also returns before the module manager exists, so early calls are dropped rather than
        // queued.
        if (OnyxClient.moduleManager == null || !OnyxClient.moduleManager.notifications.isEnabled()) return;
        Toast toast = new Toast(new Notification(title, message, level), OnyxClient.moduleManager.notifications.duration.getFloat() * 1000f);
        // The animation starts at 0, so the toast begins off screen and slides towards 1.
        toast.animation.animateTo(1f, ANIMATION_MS, Easings.EASE_OUT_DEFAULT);
        TOASTS.add(toast);
    }

    public boolean shouldRender() {
        return isEnabled() && !TOASTS.isEmpty();
    }

    public void render(Render2D render, float screenWidth, float screenHeight) {
        float frameDelta = CustomGuiState.getFrameDelta();
        Palette palette = ThemeManager.getPalette();
        // Stacked upward from the bottom right corner, newest at the bottom.
        float bottom = screenHeight - MARGIN;
        // Walking backward lets remove(i) drop a finished toast without skipping the next one. It
        // also visits the newest toast first, so that toast takes the lowest slot.
        for (int i = TOASTS.size() - 1; i >= 0; i--) {
            Toast toast = TOASTS.get(i);
            toast.update(frameDelta);
            if (toast.isGone()) {
                TOASTS.remove(i);
                continue;
            }
            Notification notification = toast.notification;
            float appear = toast.animation.getValue();
            float textWidth = Math.max(render.getTextWidth(Fonts.LABEL_MEDIUM, notification.title()),
                    render.getTextWidth(Fonts.BODY_SMALL, notification.message()));
            // For 100 px of text the content needs 20 + 16 + 8 + 100 = 144, so the 160 minimum
            // wins; for 150 px the toast is 194 wide.
            float width = Math.max(WIDTH_MIN, PADDING_X * 2f + ICON_SIZE + TEXT_GAP + textWidth);
            // Slides in from beyond the right edge and collapses its slot as it leaves.
            float x = screenWidth - MARGIN - width + (width + MARGIN) * (1f - appear);
            float y = bottom - HEIGHT;
            int accent = notification.accent() != null ? notification.accent() : notification.level().color(palette);

            // The whole toast fades with its slide, and this push is matched by the popAlpha
            // below.
            render.pushAlpha(appear);
            render.shadow(x, y, width, HEIGHT, RADIUS, 3);
            render.roundedRect(x, y, width, HEIGHT, RADIUS, AlphaLevels.surfaceForLevel(3, palette));
            render.drawIcon(notification.level().icon(), x + PADDING_X + ICON_SIZE / 2f, y + HEIGHT / 2f, ICON_SIZE, accent);
            float textX = x + PADDING_X + ICON_SIZE + TEXT_GAP;
            render.drawTextVCentered(Fonts.LABEL_MEDIUM, notification.title(), textX, y + 13f, palette.onSurface());
            render.drawTextVCentered(Fonts.BODY_SMALL, notification.message(), textX, y + 26f, palette.onSurfaceVariant());
            // The bar shrinks as the time left runs out; it keeps clear of the rounded corners.
            render.roundedRect(x + RADIUS, y + HEIGHT - PROGRESS_HEIGHT * 2f, (width - RADIUS * 2f) * toast.remainingFraction(), PROGRESS_HEIGHT, PROGRESS_HEIGHT / 2f, accent);
            render.popAlpha();

            // Each toast lifts the next by 44 scaled by appear, so a leaving toast's slot shrinks
            // smoothly.
            bottom -= (HEIGHT + GAP) * appear;
        }
    }

    private static final class Toast {
        private final Notification notification;
        private final Animation animation = new Animation(0f);
        private final float duration;
        private float remaining;

        private Toast(Notification notification, float duration) {
            this.notification = notification;
            this.duration = duration;
            this.remaining = duration;
        }

        private void update(float frameDelta) {
            // Counting only while time is left makes the slide-out start exactly once; afterwards,
            // remaining stays at or below 0.
            if (remaining > 0f) {
                remaining -= frameDelta;
                // Time is up: the toast slides out, once.
                if (remaining <= 0f) animation.animateTo(0f, ANIMATION_MS, Easings.EASE_IN);
            }
            animation.update(frameDelta);
        }

        private boolean isGone() {
            // Both checks are needed, because after sliding in the animation is also finished
            // while time still remains.
            return remaining <= 0f && animation.isFinished();
        }

        private float remainingFraction() {
            // The last frame can overshoot below zero, for example -5 / 3000, which the clamp
            // turns into 0.
            return Math.clamp(remaining / duration, 0f, 1f);
        }
    }
}
