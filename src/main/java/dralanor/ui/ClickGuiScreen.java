package dralanor.ui;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;

import dralanor.history.UndoManager;
import dralanor.input.CharInput;
import dralanor.input.KeyInput;
import dralanor.render.BoxBlurShader;
import dralanor.render.OverlayRenderSupport;
import dralanor.render.Render2D;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.theme.ThemeManager;
import dralanor.ui.internal.TextInput;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The ClickGui screen.
 * <p>
 * Without a world the backdrop is drawn and blurred with {@link BoxBlurShader}; in a world
 * {@link OverlayRenderSupport} sets up the overlay and a fading scrim is drawn over it.
 * <p>
 * {@link #updateScale()} shrinks (never enlarges past the theme's UI scale) the panel so it
 * fits within {@value #maxWidthRatio} of the viewport width and {@value #maxHeightRatio}
 * of its height.
 * <p>
 * Animations are driven by {@link System#nanoTime()} frame deltas rather than
 * {@code partialTicks}.
 */
public class ClickGuiScreen extends GuiScreen {

    // ---- presentation tuning ----

    /** Max share of the viewport width the panel may occupy. */
    private static final float maxWidthRatio = 0.62f;
    /** Max share of the viewport height the panel may occupy. */
    private static final float maxHeightRatio = 0.72f;
    /** One mouse-wheel notch in {@link Mouse#getEventDWheel()} units. */
    private static final int wheelStep = 120;
    /** Frame-time clamp, so lag spikes don't make animations jump. */
    private static final float maxFrameDelta = 100.0f;
    /** Delta reported for the first frame after (re)initialisation. */
    private static final float defaultFrameMs = 16.0f;

    // ---- state ----

    /** Mouse position in virtual (scaled) space. */
    private float mouseX, mouseY;
    private final ClickGuiWindow clickGuiWindow = new ClickGuiWindow();
    private final Render2D render2D = new Render2D();
    /** Open animation: {@code 0 -> 1} on open. */
    private final Animation animation = new Animation(0f);
    /** In-game scrim fade. */
    private final Animation scrimAnimation = new Animation(0f);

    private final GuiScreen guiScreen;
    /** The module whose bind opens and closes this screen. */
    private final dralanor.features.Module module;

    private boolean initialized;
    private float guiScale = 1.0f;
    /** {@link ThemeManager#getUiScale()} at the last {@link #updateScale()}, to resync on change. */
    private float lastUiScale;
    private boolean bindWasPressed;
    /** {@link System#nanoTime()} of the previous frame. */
    private long lastFrameNanos;

    /**
     * @param module    The module whose bind opened this screen; that bind also closes it.
     * @param guiScreen The screen to return to once the ClickGUI closes.
     */
    public ClickGuiScreen(dralanor.features.Module module, GuiScreen guiScreen) {
        this.module = module;
        this.guiScreen = guiScreen;
    }

    @Override
    public void initGui() {
        // Minecraft calls initGui again on every resize, so the undo session and the open
        // animations start only on the first call.
        if (!initialized) {
            initialized = true;
            UndoManager.startRecording();
            animation.set(0f).animateTo(1f, 400f, Easings.ENTER);
            scrimAnimation.set(0f).animateTo(1f, 250f, Easings.SCROLL_AND_SCRIM);
        }
        lastFrameNanos = 0L; // a re-init must not report the gap as one huge frame
        // Records the bind's current state so the press that opened the screen is not seen as a
        // new press and does not close it on the first frame.
        bindWasPressed = isBindPressed();
        updateScale();
    }

    @Override
    public void onGuiClosed() {
        // This runs on every close, including returnToParent, since displayGuiScreen calls
        // onGuiClosed on the screen being replaced.
        UndoManager.stopRecording();
        // Closing by any means turns the module off if it is still enabled.
        if (module != null && module.isEnabled()) {
            module.toggle();
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // The bind closes the screen on a new press, unless a text field is focused.
        if (consumeBindPress()) {
            returnToParent();
            return;
        }

        float deltaMs = nextFrameDelta();
        animation.update(deltaMs);
        scrimAnimation.update(deltaMs);

        // Follow live UI-scale changes without waiting for a resize.
        if (this.lastUiScale != ThemeManager.getUiScale()) {
            updateScale();
        }

        updateMousePosition();

        render2D.beginFrame();
        if (mc.theWorld == null) {
            // No world: draw the backdrop and blur it.
            render2D.drawBackdrop(0f, 0f, width, height);
            render2D.clearScissors();
            // The backdrop is captured and blurred before the frame restarts, so the panel drawn
            // afterwards is not blurred.
            BoxBlurShader.prepare();
            BoxBlurShader.draw();
            render2D.beginFrame();
        } else {
            // In a world: set up the overlay and darken the world with a fading scrim.
            OverlayRenderSupport.setupOverlay();
            // Scrim alpha ramps from 0 to 0.32 as the fade runs.
            render2D.rect(0f, 0f, width, height, ThemeManager.scrim(0.32f * scrimAnimation.getValue()));
        }

        RenderContext renderContext = new RenderContext(render2D, deltaMs, this.mouseX, this.mouseY);

        // The panel grows from 92% around its pivot while opening.
        float open = animation.getValue();
        render2D.pushMatrix();
        render2D.transforms().scale(guiScale, guiScale);
        // This is applied after the guiScale transform, so the pivot is in virtual units; open 0
        // -> 1 scales 0.92 -> 1.0.
        render2D.scaleAround(
                0.92f + 0.08f * open,
                clickGuiWindow.pivotX(),
                clickGuiWindow.pivotY()
        );

        clickGuiWindow.setOpenProgress(open);
        clickGuiWindow.update(renderContext);
        clickGuiWindow.render(renderContext);

        render2D.popMatrix();
        render2D.clearScissors();
    }

    // ---- scaling / responsiveness ----

    /**
     * Picks the UI scale: the theme's UI scale, reduced when the panel would exceed
     * {@code maxWidthRatio}/{@code maxHeightRatio} of the viewport, then hands the
     * window the viewport size in virtual units.
     */
    private void updateScale() {
        // For example, 1920 * 0.62 / 800 = 1.488 and 1080 * 0.72 / 600 = 1.296, so with a theme
        // scale of 1.5 guiScale becomes 1.296.
        float widthLimit  = this.width  * maxWidthRatio  / clickGuiWindow.getDesignWidth();
        float heightLimit = this.height * maxHeightRatio / clickGuiWindow.getDesignHeight();
        this.guiScale = Math.min(ThemeManager.getUiScale(), Math.min(widthLimit, heightLimit));
        this.lastUiScale = ThemeManager.getUiScale();
        // For example, 1920 / 1.296 gives about 1481 virtual units of width.
        clickGuiWindow.setViewportSize(this.width / guiScale, this.height / guiScale);
    }

    @Override
    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        super.setWorldAndResolution(mc, width, height);
        // Runs after super so that width and height already hold the new size.
        updateScale();
    }

    // ---- frame timing ----

    /**
     * Milliseconds since the previous frame, clamped to {@link #maxFrameDelta};
     * the first frame reports {@link #defaultFrameMs}.
     */
    private float nextFrameDelta() {
        long now = System.nanoTime();
        // Zero marks "no previous frame", which is set on init.
        if (lastFrameNanos == 0L) {
            lastFrameNanos = now;
            return defaultFrameMs;
        }
        // For example, 20,000,000 ns gives 20 ms, and a 250 ms stall is clamped to 100 ms.
        float deltaMs = (now - lastFrameNanos) / 1_000_000f;
        lastFrameNanos = now;
        return Math.min(deltaMs, maxFrameDelta);
    }

    // ---- input callbacks (each re-syncs the virtual mouse first) ----

    /** Keyboard goes to the window first; Esc closes the screen if nothing consumed it. */
    @Override
    protected void keyTyped(char typedChar, int keyCode) throws IOException {
        KeyInput keyInput = new KeyInput(keyCode, 0, 0, typedChar);
        if (clickGuiWindow.keyTyped(keyInput)) return;
        // The window gets Escape first so it can consume it itself; only an unconsumed Escape
        // closes the screen further down.
        if (keyCode == Keyboard.KEY_ESCAPE && clickGuiWindow.consumeEscape()) return;

        // The bind key is swallowed here; closing by bind happens in drawScreen.
        if (module != null && module.getBind().matchesKey(keyCode) && !TextInput.hasFocusedInput()) return;

        // Control characters below 32 are never passed on as text input.
        if (typedChar >= 32 && clickGuiWindow.charTyped(new CharInput(typedChar, 0))) return;

        if (keyCode == Keyboard.KEY_ESCAPE) {
            returnToParent();
            return;
        }
        super.keyTyped(typedChar, keyCode);
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        updateMousePosition();
        if (clickGuiWindow.mouseClicked(this.mouseX, this.mouseY, mouseButton)) return;
        super.mouseClicked(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void mouseReleased(int mouseX, int mouseY, int mouseButton) {
        updateMousePosition();
        if (clickGuiWindow.mouseReleased(this.mouseX, this.mouseY, mouseButton)) return;
        super.mouseReleased(mouseX, mouseY, mouseButton);
    }

    @Override
    public void handleMouseInput() throws IOException {
        int dWheel = Mouse.getEventDWheel();
        if (dWheel != 0) {
            updateMousePosition();
            // One notch of 120 gives 1.0, and -240 gives -2.0.
            if (clickGuiWindow.mouseScrolled(this.mouseX, this.mouseY, dWheel / (double) wheelStep)) return;
        }
        super.handleMouseInput();
    }

    @Override
    protected void mouseClickMove(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        // The drag delta is measured from the last synced virtual position, which can be from a
        // frame or from any earlier input event.
        float previousMouseX = this.mouseX;
        float previousMouseY = this.mouseY;
        updateMousePosition();
        if (clickGuiWindow.mouseDragged(this.mouseX, this.mouseY, clickedMouseButton, this.mouseX - previousMouseX, this.mouseY - previousMouseY)) return;
        super.mouseClickMove(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
    }

    @Override
    public boolean doesGuiPauseGame() {
        // The world keeps ticking while the screen is open.
        return false;
    }

    // ---- helpers ----

    /** True once per new bind press, unless a text field is focused. */
    private boolean consumeBindPress() {
        boolean bindPressed = isBindPressed();
        // Edge detection: only a change of state counts, and a release returns false.
        if (bindPressed == bindWasPressed) return false;
        bindWasPressed = bindPressed;
        // A press while a text field is focused still updates bindWasPressed, so unfocusing later
        // does not fire a stale close.
        return bindPressed && !TextInput.hasFocusedInput();
    }

    private boolean isBindPressed() {
        return module != null && module.getBind().isBound() && module.getBind().isPressed();
    }

    private void returnToParent() {
        mc.displayGuiScreen(guiScreen);
    }

    /** Resyncs the virtual mouse from the raw Minecraft coordinates. */
    private void updateMousePosition() {
        ScaledResolution srcSize = new ScaledResolution(this.mc);
        int factor = srcSize.getScaleFactor();
        mouseX = toScaledCoord((float) Minecraft.getScaledMouseX() / factor);
        // Y is measured from the top by subtracting from displayHeight, then divided by the GUI
        // scale factor like X.
        mouseY = toScaledCoord((float) (mc.displayHeight - Minecraft.getScaledMouseY()) / factor);
    }

    private float toScaledCoord(double coord) {
        // For example, 300 GUI pixels at guiScale 1.5 become 200 virtual units.
        return (float) (coord / guiScale);
    }

}
