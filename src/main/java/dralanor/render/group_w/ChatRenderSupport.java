package dralanor.render.group_w;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;

import dralanor.features.hud.CustomGui;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;

/**
 * Shared animation state: a 0-to-1 value that ramps toward 1 whenever a chat
 * screen is open and back toward 0 otherwise, driven by the chat animation
 * settings' {@code duration} and eased with {@link Easings#OPEN_EASING} on the
 * way in and {@link Easings#CLOSE_EASING} on the way out.
 */
public final class ChatRenderSupport {
    public static final float ICON_SIZE = 8.0f;

    private static final Animation ANIMATION = new Animation(0.0f);

    private ChatRenderSupport() {
    }

    /** Advances the animation one frame toward the chat state. */
    public static void updateAnimation(float frameDelta) {
        // Disabled or missing settings snap the value to 0 instead of easing, so re-enabling
        // always starts from rest.
        CustomGui customGui = CustomGuiState.getCustomGui();
        if (customGui == null || !customGui.isEnabled() || !customGui.chatAnimationSettings.isEnabled()) {
            ANIMATION.set(0.0f);
            return;
        }

        boolean chatOpen = Minecraft.getMinecraft().currentScreen instanceof GuiChat;
        float duration = customGui.chatAnimationSettings.duration.getFloat();
        // The target is re-set every frame; the easing follows direction, opening on the way to 1
        // and closing on the way to 0.
        ANIMATION.animateTo(chatOpen ? 1.0f : 0.0f, duration, chatOpen ? Easings.OPEN_EASING : Easings.CLOSE_EASING);
        ANIMATION.update(frameDelta);
    }

    /** Snaps the animation back to rest (0). */
    public static void resetAnimation() {
        ANIMATION.set(0.0f);
    }

    /** Returns the current animation value, 0-to-1. */
    public static float getAnimationValue() {
        return ANIMATION.getValue();
    }

    /**
     * The upward offset to lift the hotbar by while a chat screen is open,
     * based on the current animation value and the {@code hotbarLift}
     * setting. Returns 0 when the animation is disabled.
     */
    public static float getHotbarOffset() {
        CustomGui customGui = CustomGuiState.getCustomGui();
        if (customGui == null || !customGui.isEnabled() || !customGui.chatAnimationSettings.isEnabled()) {
            return 0.0f;
        }

        // The lift scales linearly with the eased value, e.g. value 0.5 with hotbarLift 20 gives
        // 10.
        return ANIMATION.getValue() * customGui.chatAnimationSettings.hotbarLift.getFloat();
    }
}
