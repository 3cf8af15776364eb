/*
 * Records key presses reported through setKeyState in a static array and answers modifier queries
 * from it. A key counts as held only when it was recorded as pressed and LWJGL still reports it
 * down, so stale entries clear themselves when read. Each call to updateFocus wipes the array
 * while the window lacks focus, and once more on the call after focus returns.
 */
package dralanor.input;

import java.util.Arrays;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

public final class KeyStateTracker {
    private static final boolean[] pressedKeys = new boolean[Keyboard.KEYBOARD_SIZE];
    private static boolean wasActive = true;

    private KeyStateTracker() {
    }

    private static boolean isEitherKeyDown(int left, int right) {
        return isKeyHeld(left) || isKeyHeld(right);
    }

    private static boolean isKeyHeld(int key) {
        if (!pressedKeys[key]) {
            return false;
        }
        if (Keyboard.isKeyDown(key)) {
            return true;
        }
        pressedKeys[key] = false;
        return false;
    }

    public static void setKeyState(int key, boolean pressed) {
        // Key code 0 and out-of-range codes are ignored, which keeps every array index valid.
        if (key > 0 && key < pressedKeys.length) {
            pressedKeys[key] = pressed;
        }
    }

    public static boolean isShiftDown() {
        return isEitherKeyDown(Keyboard.KEY_LSHIFT, Keyboard.KEY_RSHIFT);
    }

    public static boolean isCtrlDown() {
        return isEitherKeyDown(Keyboard.KEY_LCONTROL, Keyboard.KEY_RCONTROL);
    }

    public static boolean isAltDown() {
        return isEitherKeyDown(Keyboard.KEY_LMENU, Keyboard.KEY_RMENU);
    }

    public static boolean isMetaDown() {
        return isEitherKeyDown(219, 220);
    }

    public static void updateFocus() {
        boolean active = Display.isActive();
        // Clear tracked keys while the window is unfocused or has just regained focus.
        if (!active || !wasActive) {
            reset();
        }
        wasActive = active;
    }

    public static void reset() {
        Arrays.fill(pressedKeys, false);
    }
}
