/*
 * Plays an opening animation for container and pause screens, driven by one shared progress value
 * that goes from 0 to 1 and sets both scale and fade. beginFrame and endFrame must bracket each
 * screen draw. beginFrame picks a mode and records it in static flags. It either redirects drawing
 * into an offscreen target, which endFrame then draws back shrunk and faded, or pushes a centered
 * scale matrix, which endFrame pops. The scale-only path is used when fade is off, framebuffers
 * are unsupported, or a target has failed before. startOpenAnimation rewinds the progress to 0 and
 * reset snaps it to 1.
 */
package dralanor.render.group_w;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.shader.Framebuffer;

import dralanor.core.OnyxClient;
import dralanor.features.hud.CustomGui;
import dralanor.render.RenderTarget;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;

import org.lwjgl.opengl.GL11;

public final class GuiBlurBackground {

    /**
     * Progress runs from 0 when a screen opens to 1 when it is done. It starts at 1, so nothing
     * animates until startOpenAnimation rewinds it.
     */
    private static final Animation ANIMATION = new Animation(1.0f);
    /**
     * Step used for the first frame after a restart, when there is no previous timestamp. The 100
     * ms cap below keeps a long stall from skipping most of the animation at once.
     */
    private static final float DEFAULT_FRAME_MS = 16f;
    private static final float MAX_FRAME_MS = 100f;
    private static final RenderTarget RENDER_TARGET = new RenderTarget(false);

    private static long lastFrameNanos;
    private static boolean renderingToTarget;
    private static boolean useScaleFallback;
    /**
     * Cleared for the rest of the session after the first target failure, so later frames go
     * straight to scaling instead of retrying.
     */
    private static boolean framebufferAllowed = true;

    private GuiBlurBackground() {
    }

    public static void startOpenAnimation(GuiScreen screen) {
        if (!shouldAnimate(screen)) return;

        CustomGui customGui = CustomGuiState.getCustomGui();
        if (customGui == null) return;

        // Zeroing the timestamp makes the first update use DEFAULT_FRAME_MS rather than the gap
        // since the previous animation ended.
        lastFrameNanos = 0L;
        ANIMATION.set(0f).animateTo(1f, customGui.guiAnimation.duration.getFloat(), Easings.GUI_OPEN);
    }

    public static void beginFrame() {
        // Both flags are cleared every frame, so endFrame only undoes what this frame's beginFrame
        // set up.
        renderingToTarget = false;
        useScaleFallback = false;
        Minecraft minecraft = Minecraft.getMinecraft();

        // Once the animation has finished, neither flag is set, so endFrame does nothing and the
        // screen draws straight to the display.
        if (!isEnabled() || !shouldAnimate(minecraft.currentScreen) || ANIMATION.isFinished()) {
            return;
        }

        updateAnimation();
        CustomGui gui = CustomGuiState.getCustomGui();

        if (!gui.guiAnimation.fade.isEnabled() || !framebufferAllowed
                || !OpenGlHelper.framebufferSupported) {
            useScaleFallback = true;
            applyScaleTransform(minecraft);
            return;
        }

        try {
            // The target is resized to the window's pixel size before binding, so the captured
            // screen matches the display it is drawn back onto.
            RENDER_TARGET.resize(minecraft.displayWidth, minecraft.displayHeight);
            RENDER_TARGET.bindAndClear();
            renderingToTarget = true;
        } catch (Throwable throwable) {
            framebufferAllowed = false;
            RENDER_TARGET.delete();
            OnyxClient.LOGGER.warn("GUI open animation fell back to scaling after a target failure", throwable);
            useScaleFallback = true;
            applyScaleTransform(minecraft);
        }
    }

    private static void bindMainFramebuffer(Minecraft minecraft) {
        // Drawing is redirected away from the offscreen target first. Then Minecraft's main
        // framebuffer is rebound, or, when framebuffers are off, the viewport is reset to the
        // whole window.
        OpenGlHelper.glBindFramebuffer(OpenGlHelper.GL_FRAMEBUFFER, 0);
        Framebuffer framebuffer = minecraft.getFramebuffer();

        if (OpenGlHelper.isFramebufferEnabled() && framebuffer != null) {
            framebuffer.bindFramebuffer(true);
        } else {
            GlStateManager.viewport(0, 0, minecraft.displayWidth, minecraft.displayHeight);
        }
    }

    public static void endFrame() {
        // The scaling path pushed a matrix in beginFrame, so popping it here keeps the matrix
        // stack balanced.
        if (useScaleFallback) {
            GlStateManager.popMatrix();
            useScaleFallback = false;
            return;
        }

        if (!renderingToTarget) return;
        renderingToTarget = false;

        Minecraft minecraft = Minecraft.getMinecraft();
        bindMainFramebuffer(minecraft);
        drawBlurTexture(minecraft);
    }

    // ---------- Rendering ----------

    private static void drawBlurTexture(Minecraft minecraft) {
        // The captured screen is drawn as one quad in GUI units, shrunk about the center. Example:
        // guiWidth 400 at scale 0.92 gives offsetX = 400 * 0.08 / 2 = 16, so the quad spans 16 to
        // 384.
        ScaledResolution sr = new ScaledResolution(minecraft);
        float guiWidth = sr.getScaledWidth();
        float guiHeight = sr.getScaledHeight();
        float scale = getCurrentScale();
        float alpha = ANIMATION.getValue();

        float offsetX = guiWidth * (1f - scale) / 2f;
        float offsetY = guiHeight * (1f - scale) / 2f;

        GlStateManager.enableTexture2D();
        GlStateManager.enableBlend();
        GlStateManager.disableAlpha();
        GlStateManager.disableDepth();
        GlStateManager.disableLighting();
        GlStateManager.bindTexture(RENDER_TARGET.getTexture());
        // The color is set to alpha on every channel and blending is ONE / ONE_MINUS_SRC_ALPHA.
        // Together these scale color and alpha equally, so the whole captured image fades as one.
        GlStateManager.tryBlendFuncSeparate(
                GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.color(alpha, alpha, alpha, alpha);

        GL11.glBegin(GL11.GL_QUADS);
        //Flip v tex coord
        GL11.glTexCoord2f(0f, 1f);
        GL11.glVertex2f(offsetX, offsetY);

        GL11.glTexCoord2f(0f, 0f);
        GL11.glVertex2f(offsetX, guiHeight - offsetY);

        GL11.glTexCoord2f(1f, 0f);
        GL11.glVertex2f(guiWidth - offsetX, guiHeight - offsetY);

        GL11.glTexCoord2f(1f, 1f);
        GL11.glVertex2f(guiWidth - offsetX, offsetY);
        GL11.glEnd();

        // The usual GUI blend, alpha test, depth and color are restored so later drawing is
        // unaffected.
        GlStateManager.tryBlendFuncSeparate(
                GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.enableAlpha();
        GlStateManager.enableDepth();
        GlStateManager.color(1f, 1f, 1f, 1f);
        GlStateManager.resetColor();
    }

    public static boolean isRendering() {
        return renderingToTarget;
    }

    public static void reset() {
        ANIMATION.set(1f);
        renderingToTarget = false;
        useScaleFallback = false;
    }

    /**
     * Interpolates linearly from the start scale to 1. Example: scaleFrom 0.92 at progress 0.5
     * gives 0.92 + 0.08 * 0.5 = 0.96.
     */
    private static float getCurrentScale() {
        CustomGui customGui = CustomGuiState.getCustomGui();
        float startScale = customGui == null ? 0.92f : customGui.guiAnimation.scaleFrom.getFloat();
        return startScale + (1f - startScale) * ANIMATION.getValue();
    }

    /**
     * The center is moved to the origin, scaled, then moved back, so the screen shrinks toward its
     * middle. The pushed matrix is popped in endFrame.
     */
    private static void applyScaleTransform(Minecraft minecraft) {
        ScaledResolution sr = new ScaledResolution(minecraft);
        float guiWidth = sr.getScaledWidth();
        float guiHeight = sr.getScaledHeight();
        float scale = getCurrentScale();
        GlStateManager.pushMatrix();
        GlStateManager.translate(guiWidth / 2f, guiHeight / 2f, 0f);
        GlStateManager.scale(scale, scale, 1f);
        GlStateManager.translate(-guiWidth / 2f, -guiHeight / 2f, 0f);
    }

    public static float getAnimationValue() {
        // Reports 1, meaning fully open, whenever the feature is off.
        return isEnabled() ? ANIMATION.getValue() : 1f;
    }

    private static boolean isEnabled() {
        CustomGui customGui = CustomGuiState.getCustomGui();
        return customGui != null && customGui.isEnabled() && customGui.guiAnimation.isEnabled();
    }

    private static boolean shouldAnimate(GuiScreen screen) {
        // Chat is excluded. Only containers and the pause menu animate.
        if (screen == null || screen instanceof GuiChat) return false;
        if (!isEnabled()) return false;
        return screen instanceof GuiContainer || screen instanceof GuiIngameMenu;
    }

    private static void updateAnimation() {
        long nanos = System.nanoTime();
        // Example: 50 ms since the last frame gives a 50 ms step, while a 300 ms gap is capped to
        // 100 ms.
        float elapsed = lastFrameNanos == 0L ? DEFAULT_FRAME_MS : Math.min((nanos - lastFrameNanos) / 1_000_000f, MAX_FRAME_MS);
        lastFrameNanos = nanos;
        ANIMATION.update(elapsed);
    }

}
