/*
 * Shows an accounts panel as an overlay, either on top of a parent screen or over the running
 * world. Each frame, drawScreen advances two animations by a clamped frame delta and refits the
 * panel scale when the theme scale changes. It then draws the parent screen, a blurred backdrop or
 * a scrim, and finally scales the panel and lets it update and render. Mouse, wheel and key events
 * are mapped into panel space and offered to the panel first, and only the events it declines
 * reach GuiScreen. initGui starts the entry animations once and resets the frame clock.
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
import org.lwjgl.input.Mouse;

public class AccountsScreen extends GuiScreen {

    /**
     * The panel may take at most 62% of the screen width and 72% of its height, as applied in
     * fitToScreen.
     */
    private static final float WIDTH_FRACTION = 0.62f;
    private static final float HEIGHT_FRACTION = 0.72f;
    private static final float SCRIM_ALPHA = 0.32f;
    /**
     * Panel scale at the start of the entry animation; it grows to 1 as the animation completes.
     */
    private static final float ACTIVE_SCALE = 0.92f;
    private static final float DEFAULT_FRAME_MS = 16f;
    /**
     * Divisor that turns raw wheel deltas into scroll steps: a delta of 240 becomes 2.0.
     */
    private static final int WHEEL_STEP = 120;
    /**
     * Upper bound on one frame's delta, so a stall moves the animations ahead by at most 100 ms.
     */
    private static final float MAX_DELTA_MS = 100f;

    private final Render2D render2D = new Render2D();
    /**
     * Parent screen, which may be null. It is drawn and resized behind the panel only while no
     * world is loaded, and it is shown again on Escape.
     */
    private final GuiScreen guiScreen;
    private final AccountsPanel accountsPanel = new AccountsPanel();
    /**
     * Drives both the panel's alpha and its pop-in scale.
     */
    private final Animation animation = new Animation(0f);
    private final Animation scrimAnimation = new Animation(0f);
    private boolean initialized;
    /**
     * Scale from panel space to screen space; it is never larger than the theme scale.
     */
    private float uiScale = 1f;
    /**
     * Theme scale seen by the last fit, compared each frame to catch a theme change.
     */
    private float lastUiScale;
    private long lastFrameNanos;
    /**
     * Cursor position in panel space, refreshed by updateMouse before each use.
     */
    private float mouseX;
    private float mouseY;

    public AccountsScreen(GuiScreen screen) {
        this.guiScreen = screen;
    }

    @Override
    public boolean doesGuiPauseGame() {
        // Returning false keeps the game running while this screen is open.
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
        // Example: a 640x360 screen with a 500x300 panel gives min(396.8/500, 259.2/300) =
        // min(0.794, 0.864) = 0.794.
        float fitScale = Math.min(width * WIDTH_FRACTION / accountsPanel.panelWidth(), height * HEIGHT_FRACTION / accountsPanel.panelHeight());
        uiScale = Math.min(ThemeManager.getUiScale(), fitScale);
        // Stores the theme scale rather than the fitted one, so drawScreen refits only when the
        // theme setting itself changes.
        lastUiScale = ThemeManager.getUiScale();
        // The panel lays out in a space uiScale times smaller, here 640/0.794 ≈ 806 wide, so it
        // fills the screen once drawScreen scales it back up.
        accountsPanel.setScreenSize(width / uiScale, height / uiScale);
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
            // The parent gets an off-screen cursor position, so it renders under the panel without
            // reacting to the mouse.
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
            // With a world loaded, the panel is drawn over the game on a scrim instead of a blur.
            OverlayRenderSupport.setupOverlay();
            // The scrim fades in with scrimAnimation and reaches 0.32 alpha.
            render2D.rect(0f, 0f, width, height, ThemeManager.scrim(SCRIM_ALPHA * scrimAnimation.getValue()));
        }
        RenderContext ctx = new RenderContext(render2D, deltaMs, mouseX, mouseY);
        float progress = animation.getValue();
        render2D.pushMatrix();
        render2D.transforms().scale(uiScale, uiScale);
        // Example: progress 0 gives 0.92, 0.5 gives 0.96 and 1 gives 1.0. The scaling is about the
        // panel centre in panel space and is applied after the uiScale scaling.
        render2D.scaleAround(ACTIVE_SCALE + (1f - ACTIVE_SCALE) * progress, accountsPanel.centerX(), accountsPanel.centerY());
        // The alpha uses the same progress value, so the fade and the scale stay in step.
        accountsPanel.setAlpha(progress);
        accountsPanel.update(ctx);
        accountsPanel.render(ctx);
        // Popping the matrix undoes both scalings before anything else is drawn.
        render2D.popMatrix();
        render2D.clearScissors();
    }

    private float nextDeltaMs() {
        long now = System.nanoTime();
        // The first frame after initGui reports a nominal 16 ms instead of the time since the
        // screen was last used.
        if (lastFrameNanos == 0L) {
            lastFrameNanos = now;
            return DEFAULT_FRAME_MS;
        }
        float deltaMs = (now - lastFrameNanos) / 1_000_000f;
        lastFrameNanos = now;
        return Math.min(deltaMs, MAX_DELTA_MS);
    }

    @Override
    public void handleMouseInput() throws IOException {
        int dWheel = Mouse.getEventDWheel();
        if (dWheel != 0) {
            updateMouse();
            // When the panel consumes the scroll, the event skips GuiScreen's own mouse handling
            // entirely.
            if (accountsPanel.mouseScrolled(mouseX, mouseY, dWheel / (double) WHEEL_STEP)) {
                return;
            }
        }
        super.handleMouseInput();
    }

    @Override
    protected void mouseClicked(int i, int j, int k) throws IOException {
        updateMouse();
        if (accountsPanel.mouseClicked(mouseX, mouseY, k)) {
            return;
        }
        super.mouseClicked(i, j, k);
    }

    @Override
    protected void mouseClickMove(int i, int j, int clickedMouseButton, long timeSinceLastClick) {
        float prevX = mouseX;
        float prevY = mouseY;
        updateMouse();
        // Drag deltas are measured from the position recorded by the previous updateMouse call,
        // which may come from the last frame's draw rather than the last drag event.
        if (accountsPanel.mouseDragged(mouseX, mouseY, clickedMouseButton, mouseX - prevX, mouseY - prevY)) {
            return;
        }
        super.mouseClickMove(i, j, clickedMouseButton, timeSinceLastClick);
    }

    @Override
    protected void mouseReleased(int i, int j, int state) {
        updateMouse();
        if (accountsPanel.mouseReleased(mouseX, mouseY, state)) {
            return;
        }
        super.mouseReleased(i, j, state);
    }

    @Override
    protected void keyTyped(char c, int keyCode) throws IOException {
        KeyInput input = new KeyInput(keyCode, 0, 0, c);
        if (accountsPanel.keyTyped(input)) {
            return;
        }
        // Escape is offered to the panel before it closes the screen, so the panel can use it to
        // back out of its own state first.
        if (keyCode == Keyboard.KEY_ESCAPE && accountsPanel.consumeEscape()) {
            return;
        }
        // Only characters at or above space reach charTyped; control characters fall through to
        // the checks below.
        if (c >= ' ' && accountsPanel.charTyped(new CharInput(c, 0))) {
            return;
        }
        if (keyCode == Keyboard.KEY_ESCAPE) {
            mc.displayGuiScreen(guiScreen);
            return;
        }
        super.keyTyped(c, keyCode);
    }

    public void initGui() {
        // initGui also runs on resize, so this flag keeps the entry animations from replaying.
        if (!initialized) {
            initialized = true;
            animation.set(0f).animateTo(1f, 400, Easings.ENTER);
            scrimAnimation.set(0f).animateTo(1f, 250, Easings.SCROLL_AND_SCRIM);
        }
        // Resetting the clock keeps the time the screen was hidden from counting as frame time.
        lastFrameNanos = 0L;
        fitToScreen();
    }

    private float toScaled(double v) {
        return (float) (v / uiScale);
    }

    // Mouse position in panel space, with the y axis flipped to top-down.
    private void updateMouse() {
        ScaledResolution res = new ScaledResolution(mc);
        int scaleFactor = res.getScaleFactor();
        // Example: a raw x of 800 with scale factor 2 and uiScale 0.8 becomes 800 / 2 / 0.8 = 500.
        mouseX = toScaled(Minecraft.getScaledMouseX() / (float) scaleFactor);
        mouseY = toScaled((mc.displayHeight - Minecraft.getScaledMouseY()) / (float) scaleFactor);
    }
}
