// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

public class GameSettings {
    public KeyBinding keyBindSprint = new KeyBinding(Keyboard.KEY_LCONTROL);
    public KeyBinding keyBindForward = new KeyBinding(Keyboard.KEY_W);
    public KeyBinding keyBindLeft = new KeyBinding(Keyboard.KEY_A);
    public KeyBinding keyBindBack = new KeyBinding(Keyboard.KEY_S);
    public KeyBinding keyBindRight = new KeyBinding(Keyboard.KEY_D);
    public KeyBinding keyBindJump = new KeyBinding(Keyboard.KEY_SPACE);
    public KeyBinding keyBindSneak = new KeyBinding(Keyboard.KEY_LSHIFT);
    /** The right mouse button (mouse buttons count from -100). */
    public KeyBinding keyBindUseItem = new KeyBinding(-99);
    public boolean pauseOnLostFocus = true;
    public float mouseSensitivity = 0.5F;
    public float fovSetting = 70.0F;
    /** 0 is first person, 1 and 2 the two third person views. */
    public int thirdPersonView;
}
