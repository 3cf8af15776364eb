// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import dralanor.render.group_w.CustomGuiState;

public class GuiScreen {
    public Minecraft mc;
    public int width;
    public int height;

    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        this.mc = mc;
        this.width = width;
        this.height = height;
        initGui();
    }

    public void initGui() {
    }

    public void handleKeyboardInput() throws IOException {
        keyTyped(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    }

    protected void keyTyped(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) mc.displayGuiScreen(null);
    }

    /** The button held since the last press, or -1. */
    private int eventButton = -1;
    private long lastMouseEvent;

    /** One mouse event in scaled coordinates: a press, a release, or a move while a button is held. */
    public void handleMouseInput() throws IOException {
        int mouseX = Mouse.getEventX() * width / mc.displayWidth;
        int mouseY = height - Mouse.getEventY() * height / mc.displayHeight - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            eventButton = button;
            lastMouseEvent = System.currentTimeMillis();
            mouseClicked(mouseX, mouseY, button);
        } else if (button != -1) {
            eventButton = -1;
            mouseReleased(mouseX, mouseY, button);
        } else if (eventButton != -1 && lastMouseEvent > 0L) {
            mouseClickMove(mouseX, mouseY, eventButton, System.currentTimeMillis() - lastMouseEvent);
        }
    }

    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
    }

    protected void mouseReleased(int mouseX, int mouseY, int state) {
    }

    protected void mouseClickMove(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
    }

    /** Over a world, the dark veil behind the screen. Patched: it keeps only the client's share of the dimming. */
    public void drawDefaultBackground() {
        if (mc.theWorld != null) GlStateManager.color(0.0625F, 0.0625F, 0.0625F, 0.75F * CustomGuiState.getDimFactor());
    }

    public boolean doesGuiPauseGame() {
        return true;
    }

    /** The stand-in has no system clipboard; this field holds what was copied. */
    private static String clipboard = "";

    public static String getClipboardString() {
        return clipboard;
    }

    public static void setClipboardString(String copyText) {
        clipboard = copyText;
    }

    public static boolean isCtrlKeyDown() {
        return Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
    }

    public static boolean isShiftKeyDown() {
        return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
    }

    public static boolean isAltKeyDown() {
        return Keyboard.isKeyDown(Keyboard.KEY_LMENU) || Keyboard.isKeyDown(Keyboard.KEY_RMENU);
    }

    /** Patched: whether the typed character is one Ctrl produces (a control character), not an AltGr letter. */
    public static boolean isCtrlCharTyped(char typedChar) {
        return typedChar < ' ';
    }

    public void onGuiClosed() {
    }
}
