// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.gui;

import dralanor.ui.AccountsScreen;
import dralanor.ui.ProxyScreen;

/**
 * The title screen. It draws nothing; of its entries only the two the patched game adds are here, side by side
 * in the row under the multiplayer button: Accounts on the left, Proxy on the right, each 98 x 20.
 */
public class GuiMainMenu extends GuiScreen {
    public static final int ENTRY_WIDTH = 98;
    public static final int ENTRY_HEIGHT = 20;

    public int entryX(int index) {
        return width / 2 - 100 + index * (ENTRY_WIDTH + 4);
    }

    public int entryY() {
        return height / 4 + 48 + 48;
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0 || mouseY < entryY() || mouseY >= entryY() + ENTRY_HEIGHT) return;
        if (mouseX >= entryX(0) && mouseX < entryX(0) + ENTRY_WIDTH) mc.displayGuiScreen(new AccountsScreen(this));
        if (mouseX >= entryX(1) && mouseX < entryX(1) + ENTRY_WIDTH) mc.displayGuiScreen(new ProxyScreen(this));
    }

    /** The title screen has nothing to go back to, so Esc does nothing. */
    @Override
    protected void keyTyped(char typedChar, int keyCode) {
    }
}
