// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.gui;

import java.io.IOException;

import dralanor.render.group_w.CustomGuiState;
import dralanor.render.group_w.SpringValue;

/** The chat input screen: the line being typed, with the caret after its last character. It draws nothing. */
public class GuiChat extends GuiScreen {
    private String inputText = "";
    private final SpringValue caret = new SpringValue();
    /** Where the caret is drawn this frame, and its size (1 = full). */
    private float caretX;
    private float caretScale;

    @Override
    protected void keyTyped(char typedChar, int keyCode) throws IOException {
        if (typedChar >= ' ') inputText += typedChar;
        else super.keyTyped(typedChar, keyCode);
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        caretX = 4 + mc.fontRendererObj.getStringWidth(inputText);
        caretScale = 1.0F;
        // Patched: with the client's smooth caret on, the caret glides to its place and pulses while idle.
        if (CustomGuiState.isSmoothCaretEnabled()) {
            caretX = caret.step(caretX);
            caretScale = caret.getPulseScale();
        }
    }
}
