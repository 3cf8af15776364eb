/*
 * Static checks that sort keyboard and character events for text fields: which characters may be
 * inserted, and which key events are undo, redo or word-wise editing. Every shortcut test goes
 * through isShortcut, so all of them share KeyInput.isCtrlShortcut's rule for when Ctrl counts.
 */
package dralanor.ui;

import org.lwjgl.input.Keyboard;

import dralanor.input.CharInput;
import dralanor.input.KeyInput;

/**
 * Text-editing key combinations. Ctrl counts only when it typed a control character, so AltGr
 * letters (Ctrl+Alt on some layouts) still type.
 */
public final class KeyShortcuts {
    private KeyShortcuts() {
    }

    /** Printable characters, as chat allows them: no control characters, no DEL and no section sign. */
    public static boolean isTypable(CharInput input) {
        int codepoint = input.codepoint();
        // Space is the first codepoint allowed, so tab, newline and every other value below it are
        // rejected.
        return codepoint >= ' ' && codepoint != 127 && codepoint != '\u00a7';
    }

    public static boolean isShortcut(KeyInput input, int key) {
        return input.key() == key && input.isCtrlShortcut();
    }

    public static boolean isUndo(KeyInput input) {
        // Shift is excluded so that Ctrl+Shift+Z falls to isRedo and never also matches undo.
        return isShortcut(input, Keyboard.KEY_Z) && !input.isShiftDown();
    }

    /** Ctrl+Y, or Ctrl+Shift+Z. */
    public static boolean isRedo(KeyInput input) {
        return isShortcut(input, Keyboard.KEY_Y) || (isShortcut(input, Keyboard.KEY_Z) && input.isShiftDown());
    }

    /** Ctrl makes the caret keys and deletions move by words. */
    public static boolean isWordModifier(KeyInput input) {
        return input.isCtrlShortcut();
    }
}
