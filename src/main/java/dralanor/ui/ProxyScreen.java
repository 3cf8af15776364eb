/*
 * Shows a proxy panel as an overlay on a parent screen or on the running world. Each frame it
 * clamps the frame delta, runs the entry scale and alpha animation and refits on a theme scale
 * change. It then draws the parent, a blur or a scrim behind the panel. Input is mapped into panel
 * space and offered to the panel before GuiScreen, and Escape closes the screen once the panel
 * declines it. The panel receives closeScreen as a callback so it can return to the parent itself,
 * and its state is reset the first time initGui runs.
 */
package dralanor.ui;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;

import dralanor.input.CharInput;
import dralanor.input.KeyInput;
import dralanor.render.BoxBlurShader;
import dralanor.render.OverlayRenderSupport;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.ThemeManager;

import org.lwjgl.input.Keyboard;

public class ProxyScreen extends GuiScreen {

    /**
     * The panel may take at most half the screen width and 72% of its height.
     */
    private static final float HALF_WIDTH_FRACTION = 0.5f;
    private static final float HEIGHT_FRACTION = 0.72f;
    private static final float SCRIM_ALPHA = 0.32f;
    /**
     * Panel scale when the entry animation starts; it reaches 1 at the end.
     */
    private static final float ACTIVE_SCALE = 0.92f;
    private static final float DEFAULT_FRAME_MS = 16f;
    /**
     * Caps one frame's delta, so a stall moves the animations by at most 100 ms.
     */
    private static final float MAX_DELTA_MS = 100f;

    private final Render2D render2D = new Render2D();
    /**
     * Screen to return to on close, which may be null. It is drawn and resized behind the panel
     * only when no world is loaded.
     */
    private final GuiScreen guiScreen;
    /**
     * The panel receives closeScreen so it can dismiss this screen on its own.
     */
    private final ProxyPanel proxyPanel = new ProxyPanel(this::closeScreen);
    private final Animation animation = new Animation(0f);
    private final Animation scrimAnimation = new Animation(0f);
    private boolean initialized;
    private float uiScale = 1f;
    /**
     * Theme scale at the last fit, checked each frame to catch a theme change.
     */
    private float lastUiScale;
    private long lastFrameNanos;
    private float mouseX;
    private float mouseY;

    public ProxyScreen(GuiScreen screen) {
        this.guiScreen = screen;
    }

    @Override
    public boolean doesGuiPauseGame() {
        return false;
    }

    @Override
    public void setWorldAndResolution(Minecraft minecraft, int i, int j) {
        super.setWorldAndResolution(minecraft, i, j);
        if (guiScreen != null && minecraft.theWorld == null) {
            guiScreen.setWorldAndResolution(minecraft, i, j);
        }
        fitToScreen();
    }

    // Shrinks the panel below the theme scale when the screen is too small to hold it.
    private void fitToScreen() {
        // Example: an 800x450 screen and a 400x300 panel give min(400/400, 324/300) = min(1.0,
        // 1.08) = 1.0, so the width limit decides.
        float fitScale = Math.min(width * HALF_WIDTH_FRACTION / proxyPanel.getWidth(), height * HEIGHT_FRACTION / proxyPanel.getHeight());
        uiScale = Math.min(ThemeManager.getUiScale(), fitScale);
        lastUiScale = ThemeManager.getUiScale();
        // Passes the screen size divided by uiScale, which is the panel-space size that maps back
        // to the full screen after scaling.
        proxyPanel.centerAt(width / uiScale, height / uiScale);
    }

    @Override
    public void drawScreen(int i, int j, float partialTicks) {
        float deltaMs = nextDeltaMs();
        animation.update(deltaMs);
        scrimAnimation.update(deltaMs);
        if (lastUiScale != ThemeManager.getUiScale()) {
            fitToScreen();
        }
        updateMouse();
        if (mc.theWorld == null && guiScreen != null) {
            // The off-screen cursor keeps the parent's hover states idle under the panel.
            guiScreen.drawScreen(-1, -1, partialTicks);
        }
        render2D.beginFrame();
        if (mc.theWorld == null) {
            if (guiScreen == null) {
                // No parent screen to show behind: draw a blurred backdrop instead
                render2D.drawBackdrop(0f, 0f, width, height);
                render2D.clearScissors();
                BoxBlurShader.prepare();
                BoxBlurShader.draw();
                render2D.beginFrame();
            }
        } else {
            OverlayRenderSupport.setupOverlay();
            // The scrim alpha follows scrimAnimation up to 0.32.
            render2D.rect(0f, 0f, width, height, ThemeManager.scrim(SCRIM_ALPHA * scrimAnimation.getValue()));
        }
        RenderContext ctx = new RenderContext(render2D, deltaMs, mouseX, mouseY);
        float progress = animation.getValue();
        render2D.pushMatrix();
        render2D.transforms().scale(uiScale, uiScale);
        // The scale about the panel centre runs from 0.92 at progress 0 to 1.0 at 1; a progress of
        // 0.25 gives 0.94.
        render2D.scaleAround(ACTIVE_SCALE + (1f - ACTIVE_SCALE) * progress, proxyPanel.centerX(), proxyPanel.centerY());
        proxyPanel.setAlpha(progress);
        proxyPanel.update(ctx);
        proxyPanel.render(ctx);
        // Restores the matrix so the scaling does not leak into later drawing.
        render2D.popMatrix();
        render2D.clearScissors();
    }

    private float nextDeltaMs() {
        long now = System.nanoTime();
        // A reset clock yields a nominal 16 ms for the first frame.
        if (lastFrameNanos == 0L) {
            lastFrameNanos = now;
            return DEFAULT_FRAME_MS;
        }
        float deltaMs = (now - lastFrameNanos) / 1_000_000f;
        lastFrameNanos = now;
        return Math.min(deltaMs, MAX_DELTA_MS);
    }

    @Override
    protected void mouseClicked(int i, int j, int k) throws IOException {
        updateMouse();
        if (proxyPanel.mouseClicked(mouseX, mouseY, k)) {
            return;
        }
        super.mouseClicked(i, j, k);
    }

    @Override
    protected void mouseClickMove(int i, int j, int clickedMouseButton, long timeSinceLastClick) {
        float prevX = mouseX;
        float prevY = mouseY;
        updateMouse();
        // Drag deltas come from the cursor position recorded by the previous updateMouse call.
        if (proxyPanel.mouseDragged(mouseX, mouseY, clickedMouseButton, mouseX - prevX, mouseY - prevY)) {
            return;
        }
        super.mouseClickMove(i, j, clickedMouseButton, timeSinceLastClick);
    }

    @Override
    protected void mouseReleased(int i, int j, int state) {
        updateMouse();
        if (proxyPanel.mouseReleased(mouseX, mouseY, state)) {
            return;
        }
        super.mouseReleased(i, j, state);
    }

    @Override
    protected void keyTyped(char c, int keyCode) throws IOException {
        KeyInput input = new KeyInput(keyCode, 0, 0, c);
        if (proxyPanel.keyTyped(input)) {
            return;
        }
        // Control characters below space skip charTyped and can still reach the Escape check.
        if (c >= ' ' && proxyPanel.charTyped(new CharInput(c, 0))) {
            return;
        }
        // Escape closes the screen only after both panel handlers have declined it.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            closeScreen();
            return;
        }
        super.keyTyped(c, keyCode);
    }

    public void initGui() {
        // The guard keeps a resize-triggered initGui from resetting the panel or replaying the
        // entry animations.
        if (!initialized) {
            initialized = true;
            proxyPanel.reset();
            animation.set(0f).animateTo(1f, 400, Easings.ENTER);
            scrimAnimation.set(0f).animateTo(1f, 250, Easings.SCROLL_AND_SCRIM);
        }
        // Clearing the clock stops the time spent away from this screen from counting as one
        // frame.
        lastFrameNanos = 0L;
        fitToScreen();
    }

    private void closeScreen() {
        mc.displayGuiScreen(guiScreen);
    }

    private float toScaled(double v) {
        return (float) (v / uiScale);
    }

    // Mouse position in panel space, with the y axis flipped to top-down.
    private void updateMouse() {
        ScaledResolution res = new ScaledResolution(mc);
        int scaleFactor = res.getScaleFactor();
        mouseX = toScaled(Minecraft.getScaledMouseX() / (float) scaleFactor);
        // Example: if displayHeight minus the raw y is 600, a scale factor of 3 and a uiScale of
        // 0.5 give 600 / 3 / 0.5 = 400.
        mouseY = toScaled((mc.displayHeight - Minecraft.getScaledMouseY()) / (float) scaleFactor);
    }
}
