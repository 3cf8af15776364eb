// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

public class GameSettings {
    public KeyBinding keyBindSprint = new KeyBinding("key.sprint", Keyboard.KEY_LCONTROL);
    public KeyBinding keyBindForward = new KeyBinding("key.forward", Keyboard.KEY_W);
    public KeyBinding keyBindLeft = new KeyBinding("key.left", Keyboard.KEY_A);
    public KeyBinding keyBindBack = new KeyBinding("key.back", Keyboard.KEY_S);
    public KeyBinding keyBindRight = new KeyBinding("key.right", Keyboard.KEY_D);
    public KeyBinding keyBindJump = new KeyBinding("key.jump", Keyboard.KEY_SPACE);
    public KeyBinding keyBindSneak = new KeyBinding("key.sneak", Keyboard.KEY_LSHIFT);
    /** The right mouse button (mouse buttons count from -100). */
    public KeyBinding keyBindUseItem = new KeyBinding("key.use", -99);
    public boolean pauseOnLostFocus = true;
    public float mouseSensitivity = 0.5F;
    public float fovSetting = 70.0F;
    /** 0 is first person, 1 and 2 the two third person views. */
    public int thirdPersonView;
}
