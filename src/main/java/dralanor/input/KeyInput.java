package dralanor.input;

import net.minecraft.client.gui.GuiScreen;

public record KeyInput(int key, int scancode, int modifiers, char typedChar) {
    public boolean isCtrlShortcut() {
        return this.isCtrlTyped();
    }

    public boolean isCtrlTyped() {
        return GuiScreen.isCtrlKeyDown() && GuiScreen.isCtrlCharTyped(this.typedChar);
    }

    public boolean isShiftDown() {
        return GuiScreen.isShiftKeyDown();
    }

    public boolean isAltDown() {
        return GuiScreen.isAltKeyDown();
    }

    // Walks the string from the end, XOR-ing characters alternately with two keys.
    public static String decrypt(String text) {
        int length = text.length();
        char[] chars = new char[length];
        for (int index = length - 1; index >= 0; index -= 2) {
            chars[index] = (char) (text.charAt(index) ^ 73);
            if (index - 1 < 0) {
                break;
            }
            chars[index - 1] = (char) (text.charAt(index - 1) ^ 41);
        }
        return new String(chars);
    }

    public KeyInput(int key) {
        this(key, 0, 0);
    }

    public KeyInput(int key, int scancode, int modifiers) {
        this(key, scancode, modifiers, '\u0000');
    }
}
