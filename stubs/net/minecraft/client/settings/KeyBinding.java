// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

public class KeyBinding {
    private static final List<KeyBinding> KEYBIND_ARRAY = new ArrayList<>();

    private int keyCode;
    private boolean pressed;

    public KeyBinding(int keyCode) {
        this.keyCode = keyCode;
        KEYBIND_ARRAY.add(this);
    }

    public static void setKeyBindState(int keyCode, boolean pressed) {
        if (keyCode == Keyboard.KEY_NONE) return;
        for (KeyBinding binding : KEYBIND_ARRAY) {
            if (binding.keyCode == keyCode) binding.pressed = pressed;
        }
    }

    public boolean isKeyDown() {
        return pressed;
    }

    /** Patched in: lets the client hold a binding down. */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
