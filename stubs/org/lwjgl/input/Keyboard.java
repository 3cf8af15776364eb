// Stand-in for LWJGL 2 (not served by any registry): only the members the client calls. It has no device; input is fed in through its queue.
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

public class Keyboard {
    public static final int KEY_NONE = 0;
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_W = 17;
    public static final int KEY_E = 18;
    public static final int KEY_R = 19;
    public static final int KEY_Y = 21;
    public static final int KEY_RETURN = 28;
    public static final int KEY_LCONTROL = 29;
    public static final int KEY_A = 30;
    public static final int KEY_S = 31;
    public static final int KEY_D = 32;
    public static final int KEY_F = 33;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_Z = 44;
    public static final int KEY_X = 45;
    public static final int KEY_C = 46;
    public static final int KEY_V = 47;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_LMENU = 56;
    public static final int KEY_SPACE = 57;
    public static final int KEY_RCONTROL = 157;
    public static final int KEY_RMENU = 184;
    public static final int KEY_UP = 200;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_DOWN = 208;
    public static final int KEYBOARD_SIZE = 256;

    private static final String[] NAMES = new String[KEYBOARD_SIZE];
    private static final boolean[] DOWN = new boolean[KEYBOARD_SIZE];
    private static final Deque<int[]> EVENTS = new ArrayDeque<>();
    private static int[] current;

    static {
        for (java.lang.reflect.Field field : Keyboard.class.getFields()) {
            if (field.getName().startsWith("KEY_")) {
                try {
                    NAMES[field.getInt(null)] = field.getName().substring(4);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /** Device side: a key goes down (with the character it types, or 0). */
    public static synchronized void press(int key, char character) {
        // No LWJGL counterpart: stands in for the device.
        DOWN[key] = true;
        EVENTS.add(new int[]{key, 1, character});
    }

    /** Device side: a key comes up. */
    public static synchronized void release(int key) {
        DOWN[key] = false;
        EVENTS.add(new int[]{key, 0, 0});
    }

    public static synchronized boolean isKeyDown(int key) {
        // Out-of-range keys read as up here; LWJGL indexes its key buffer directly and throws.
        return key > 0 && key < KEYBOARD_SIZE && DOWN[key];
    }

    public static synchronized boolean next() {
        // Needs no Keyboard.create(); LWJGL's next() throws IllegalStateException before it.
        current = EVENTS.poll();
        return current != null;
    }

    public static int getEventKey() {
        return current[0];
    }

    public static boolean getEventKeyState() {
        return current[1] != 0;
    }

    public static char getEventCharacter() {
        return (char) current[2];
    }

    public static String getKeyName(int key) {
        // Out-of-range keys give null here, where LWJGL's array lookup throws.
        return key >= 0 && key < KEYBOARD_SIZE ? NAMES[key] : null;
    }

    public static int getKeyIndex(String name) {
        for (int i = 0; i < KEYBOARD_SIZE; i++) {
            if (name.equals(NAMES[i])) return i;
        }
        return KEY_NONE;
    }
}
