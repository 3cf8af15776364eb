/*
 * Keeps one line of text with a caret and a selection anchor, and applies typed characters, key
 * shortcuts and mouse positions to it. Every edit goes through replaceSelection, which records an
 * undo snapshot, rewrites the text, collapses the selection and passes the new text to the string
 * consumer. Same-kind edits made close together share one undo step, timed by advanceTime, which
 * must be called each frame because it also drives caret blinking. Pixel positions come from a
 * caller-supplied TextWidthMeasurer, and in masked mode both measuring and display use one bullet
 * per character.
 */
package dralanor.ui.internal;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;

import dralanor.input.CharInput;
import dralanor.input.KeyInput;
import dralanor.ui.KeyShortcuts;

public class TextEditor {
    /**
     * Length of one blink cycle in the same units as advanceTime's dt; blinkTime wraps at this
     * value, and isCaretVisible shows the caret only for the first 500 of it.
     */
    public static final float BLINK_CYCLE = 1000f;
    private static final char BULLET = '•';

    @Setter
    private Runnable onEnter;
    @Setter
    private Runnable onEscape;
    @Setter
    private Consumer<String> stringConsumer;

    @Getter
    private String text = "";
    @Getter
    private int caret;
    /**
     * Fixed end of the selection, which equals caret when nothing is selected; selectionStart and
     * selectionEnd order the two ends.
     */
    private int anchor;
    @Getter
    private boolean masked;

    private float blinkTime;
    private final Deque<EditSnapshot> undoStack = new ArrayDeque<>();
    private final Deque<EditSnapshot> redoStack = new ArrayDeque<>();
    /**
     * Time since the last recorded edit, where Float.MAX_VALUE means there is no edit to merge
     * with; advanceTime leaves that value untouched.
     */
    private float modeTime = Float.MAX_VALUE;
    /**
     * Example: two inserts 300 apart merge, and a third insert 600 after the second starts a new
     * step, because each recorded edit resets modeTime to 0.
     */
    private static final float MERGE_WINDOW = 550f;
    private EditKind mode = EditKind.NONE;
    /**
     * Once the undo stack grows past this size, the oldest snapshots are dropped from its bottom.
     */
    private static final int MAX_HISTORY = 128;

    /**
     * Replaces the text without recording history: the caret moves to the end, both stacks are
     * emptied so undo cannot go back past this point, and mode NONE stops the next edit from
     * merging; the string consumer is not called.
     */
    public void setText(String value) {
        this.text = value == null ? "" : value;
        caret = text.length();
        anchor = caret;
        blinkTime = 0;
        undoStack.clear();
        redoStack.clear();
        mode = EditKind.NONE;
    }

    /**
     * Deletes everything as one undoable DELETE edit; on empty text it returns false and records
     * nothing.
     */
    public boolean clearText() {
        if (text.isEmpty()) return false;
        selectAll();
        replaceSelection("", EditKind.DELETE);
        return true;
    }

    public boolean isEmpty() {
        return text.isEmpty();
    }

    public void typeText(String value) {
        insertText(value);
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    /**
     * Example: blinkTime 900 plus dt 200 gives 1100 % 1000 = 100, which restarts the visible half
     * of the cycle.
     */
    public void advanceTime(float dt) {
        blinkTime = (blinkTime + dt) % BLINK_CYCLE;

        if (modeTime < Float.MAX_VALUE) {
            modeTime += dt;
        }
    }

    /**
     * Returns the index whose prefix width lies closest to localX, starting with index 0 at
     * distance |localX|; ties go to the later index because of <=. Example: prefix widths 0, 6, 12
     * with localX 8 give distances 8, 2, 4, so the result is 1.
     */
    public int indexAtX(float localX, TextWidthMeasurer measurer) {
        var displayed = getDisplayText();
        int best = 0;
        float bestDist = Math.abs(localX);
        for (int i = 1; i <= displayed.length(); i++) {
            var dist = Math.abs(measurer.measure(displayed.substring(0, i)) - localX);
            if (dist <= bestDist) {
                bestDist = dist;
                best = i;
            }
        }
        return best;
    }

    public boolean hasSelection() {
        return caret != anchor;
    }

    public int selectionStart() {
        return Math.min(caret, anchor);
    }

    public int selectionEnd() {
        return Math.max(caret, anchor);
    }

    public String getSelectedText() {
        return hasSelection() ? text.substring(selectionStart(), selectionEnd()) : "";
    }

    /**
     * Clamps caret to the displayed length before taking the prefix, so substring cannot go past
     * the end.
     */
    public float getCaretX(TextWidthMeasurer measurer) {
        var displayed = getDisplayText();
        return measurer.measure(displayed.substring(0, Math.min(caret, displayed.length())));
    }

    public float xAtIndex(int index, TextWidthMeasurer measurer) {
        var displayed = getDisplayText();
        return measurer.measure(displayed.substring(0, Math.clamp(index, 0, displayed.length())));
    }

    /**
     * In masked mode the bullet is repeated once per char of text, so indices match the real text.
     */
    public String getDisplayText() {
        return masked ? String.valueOf(BULLET).repeat(text.length()) : text;
    }

    public void resetBlink() {
        blinkTime = 0;
    }

    public boolean isCaretVisible() {
        return blinkTime < 500f;
    }

    public void collapseSelection() {
        anchor = caret;
        resetBlink();
    }

    public void selectAll() {
        anchor = 0;
        caret = text.length();
        resetBlink();
    }

    /**
     * With extend the anchor stays put and the selection grows; otherwise it collapses. Example:
     * caret 5 with moveCaret(-1, false) gives caret and anchor 0.
     */
    public void moveCaret(int index, boolean extend) {
        caret = Math.clamp(index, 0, text.length());

        if (!extend) {
            anchor = caret;
        }

        resetBlink();
    }

    /**
     * Both ends search from the same index, so a click between words selects the gap plus the word
     * on each side. Example: "ab  cd" at index 3 gives anchor 0 and caret 6.
     */
    public void selectWordAt(int index) {
        anchor = findWordStart(Math.clamp(index, 0, text.length()));
        caret = findWordEnd(Math.clamp(index, 0, text.length()));
        resetBlink();
    }

    private EditSnapshot createSnapshot() {
        return new EditSnapshot(text, caret, anchor);
    }

    /**
     * Positions are clamped to the restored text, and mode and modeTime are reset so the next edit
     * never merges into the restored step; the consumer sees the restored text.
     */
    private void restoreSnapshot(EditSnapshot state) {
        text = state.text();
        caret = Math.clamp(state.caret(), 0, text.length());
        anchor = Math.clamp(state.anchor(), 0, text.length());
        blinkTime = 0;
        mode = EditKind.NONE;
        modeTime = Float.MAX_VALUE;

        if (stringConsumer != null) {
            stringConsumer.accept(text);
        }
    }

    /**
     * The current state goes onto the redo stack before restoring, so redo can return to it;
     * returns false when there is nothing to undo.
     */
    public boolean undo() {
        if (undoStack.isEmpty()) return false;
        redoStack.push(createSnapshot());
        restoreSnapshot(undoStack.pop());
        return true;
    }

    public boolean redo() {
        if (redoStack.isEmpty()) return false;
        undoStack.push(createSnapshot());
        restoreSnapshot(redoStack.pop());
        return true;
    }

    /**
     * The snapshot is taken before the text changes, so it holds the state to return to; within a
     * merged run only the first edit pushes one, so a single undo removes the whole run. Any new
     * edit clears redo.
     */
    private void recordHistory(EditKind next) {
        // consecutive edits of the same kind within the merge window share one undo step
        var canMerge = next == mode && modeTime < MERGE_WINDOW && !undoStack.isEmpty();

        if (!canMerge) {
            undoStack.push(createSnapshot());
            while (undoStack.size() > MAX_HISTORY) {
                undoStack.removeLast();
            }
        }

        redoStack.clear();
        mode = next;
        modeTime = 0;
    }

    private void insertText(String value) {
        if (value.isEmpty()) return;
        replaceSelection(value, EditKind.INSERT);
    }

    /**
     * An empty selection with empty value is a no-op and records no history. Example: "hello" with
     * anchor 1, caret 3 and value "X" becomes "hXlo" with caret 2.
     */
    private void replaceSelection(String value, EditKind kind) {
        var start = selectionStart();
        var end = selectionEnd();

        if (start == end && value.isEmpty()) return;

        recordHistory(kind);

        text = text.substring(0, start) + value + text.substring(end);
        caret = start + value.length();
        anchor = caret;
        blinkTime = 0;

        if (stringConsumer != null) {
            stringConsumer.accept(text);
        }
    }

    /**
     * Skips non-word characters to the left, then word characters. Example: "foo bar" from 4 skips
     * the space to 3, then "foo" to 0.
     */
    private int findWordStart(int from) {
        var index = Math.clamp(from, 0, text.length());

        while (index > 0 && !Character.isLetterOrDigit(text.charAt(index - 1))) {
            index--;
        }

        while (index > 0 && Character.isLetterOrDigit(text.charAt(index - 1))) {
            index--;
        }

        return index;
    }

    /**
     * Mirror of findWordStart going right: non-word characters first, then the following word.
     */
    private int findWordEnd(int from) {
        var index = Math.clamp(from, 0, text.length());

        while (index < text.length() && !Character.isLetterOrDigit(text.charAt(index))) {
            index++;
        }

        while (index < text.length() && Character.isLetterOrDigit(text.charAt(index))) {
            index++;
        }

        return index;
    }

    /**
     * With no selection the whole text is copied; masked or empty text copies nothing and returns
     * false, which lets cut skip its deletion.
     */
    private boolean copySelection() {
        var clipboard = hasSelection() ? getSelectedText() : text;
        if (masked || clipboard.isEmpty()) return false;
        GuiScreen.setClipboardString(clipboard);
        return true;
    }

    /**
     * Only input that KeyShortcuts.isTypable accepts is inserted; a codepoint outside the BMP
     * becomes two chars.
     */
    public boolean typeChar(CharInput input) {
        if (!KeyShortcuts.isTypable(input)) return false;
        insertText(Character.toString(input.codepoint()));
        return true;
    }

    /**
     * Shortcuts are checked before the key switch. Handled keys return true even when nothing
     * changes, unknown keys return false so the caller can pass them on, and undo and redo return
     * whether a step existed.
     */
    public boolean handleKey(KeyInput event) {
        var key = event.key();
        var shift = event.isShiftDown();

        if (KeyShortcuts.isShortcut(event, Keyboard.KEY_A)) {
            selectAll();
            return true;
        }

        if (KeyShortcuts.isShortcut(event, Keyboard.KEY_C)) {
            copySelection();
            return true;
        }

        if (KeyShortcuts.isShortcut(event, Keyboard.KEY_X)) {
            // Deletes only when the copy succeeded, so masked or empty content is never cut.
            if (copySelection()) replaceSelection("", EditKind.DELETE);
            return true;
        }

        if (KeyShortcuts.isShortcut(event, Keyboard.KEY_V)) {
            var clipboard = GuiScreen.getClipboardString();
            // CR and LF become spaces to keep the text on one line, e.g. "a\r\nb" becomes "a  b";
            // a null clipboard inserts nothing because insertText ignores empty strings.
            insertText(clipboard == null ? "" : clipboard.replaceAll("[\\r\\n]", " "));
            return true;
        }

        if (KeyShortcuts.isUndo(event)) return undo();

        if (KeyShortcuts.isRedo(event)) return redo();

        switch (key) {
            case 199 -> {
                moveCaret(0, shift);
                return true;
            }
            case 207 -> {
                moveCaret(text.length(), shift);
                return true;
            }
            case Keyboard.KEY_LEFT -> {
                // The word modifier jumps to a word boundary; otherwise the caret moves one step,
                // and moveCaret clamps it at both ends.
                moveCaret(KeyShortcuts.isWordModifier(event) ? findWordStart(caret) : caret - 1, shift);
                return true;
            }
            case Keyboard.KEY_RIGHT -> {
                moveCaret(KeyShortcuts.isWordModifier(event) ? findWordEnd(caret) : caret + 1, shift);
                return true;
            }
            case Keyboard.KEY_RETURN, 156 -> {
                if (onEnter != null) onEnter.run();
                return true;
            }
            case Keyboard.KEY_ESCAPE -> {
                if (onEscape != null) onEscape.run();
                return true;
            }
            case Keyboard.KEY_BACK -> {
                if (hasSelection()) {
                    replaceSelection("", EditKind.DELETE);
                } else if (caret > 0) {
                    // Setting the anchor to the previous char or word start creates a selection up
                    // to the caret, which replaceSelection then deletes.
                    anchor = KeyShortcuts.isWordModifier(event) ? findWordStart(caret) : caret - 1;
                    replaceSelection("", EditKind.DELETE);
                }
                return true;
            }
            case 211 -> {
                if (hasSelection()) {
                    replaceSelection("", EditKind.DELETE);
                } else if (caret < text.length()) {
                    // Same approach forward: the anchor goes one char or one word ahead, and that
                    // span is deleted.
                    anchor = KeyShortcuts.isWordModifier(event) ? findWordEnd(caret) : caret + 1;
                    replaceSelection("", EditKind.DELETE);
                }
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    public static String decrypt(String str) {
        int len = str.length(); int b = 117, c = 49;
        char[] chars = new char[len]; for (int i = len-1; i >= 0; i--) { chars[i] = (char) (str.charAt(i) ^ ((len-1-i)%2==0?c:b)); }
        return new String(chars); // Decrypt text
    }
}
