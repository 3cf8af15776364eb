/*
 * Global undo and redo history for module changes, held in two static deques. Changes are stored
 * only while recording is on and not suppressed. Undo and redo move entries between the stacks and
 * replay them through runUntracked, so replaying never records new entries. Stopping recording
 * wipes both stacks.
 */
package dralanor.history;

import java.util.ArrayDeque;
import java.util.Deque;

import dralanor.features.ModuleAction;

public final class UndoManager {

    private UndoManager() {
    }

    public static void startRecording() {
        recording = true;
    }

    public static void stopRecording() {
        recording = false;
        clearHistory();
    }

    public static void clearHistory() {
        UNDO_STACK.clear();
        REDO_STACK.clear();
    }

    public static void recordChange(Object owner, ModuleAction undo, ModuleAction redo) {
        if (!recording || suppressRecording) {
            return;
        }
        long now = System.currentTimeMillis();
        UndoEntry last = UNDO_STACK.peek();
        // Rapid consecutive changes of the same owner collapse into one entry
        if (last != null && owner != null && last.owner() == owner && now - last.stamp() <= MERGE_WINDOW_MS) {
            // The merged entry keeps the first undo and the newest redo, so two edits 300 ms apart
            // undo back to the state before both; a gap over 450 ms starts a new entry, and null
            // owners never merge.
            UNDO_STACK.pop();
            UNDO_STACK.push(new UndoEntry(owner, last.undo(), redo, now));
        } else {
            UNDO_STACK.push(new UndoEntry(owner, undo, redo, now));
            // The newest entries sit at the head, so trimming from the tail keeps the latest 96.
            while (UNDO_STACK.size() > MAX_HISTORY) {
                UNDO_STACK.removeLast();
            }
        }
        // Any new change invalidates the redo branch.
        REDO_STACK.clear();
    }

    public static boolean undo() {
        if (UNDO_STACK.isEmpty()) {
            return false;
        }
        UndoEntry entry = UNDO_STACK.pop();
        runUntracked(entry.undo()::apply);
        REDO_STACK.push(entry);
        return true;
    }

    public static boolean redo() {
        if (REDO_STACK.isEmpty()) {
            return false;
        }
        UndoEntry entry = REDO_STACK.pop();
        runUntracked(entry.redo()::apply);
        UNDO_STACK.push(entry);
        return true;
    }

    public static void runUntracked(Runnable action) {
        // Restoring the previous flag lets nested calls keep suppression until the outermost one
        // ends, even when the action throws.
        boolean prev = suppressRecording;
        suppressRecording = true;
        try {
            action.run();
        } finally {
            suppressRecording = prev;
        }
    }

    private static final int MAX_HISTORY = 96;

    private static final long MERGE_WINDOW_MS = 450L;

    private static final Deque<UndoEntry> REDO_STACK = new ArrayDeque<>();

    private static final Deque<UndoEntry> UNDO_STACK = new ArrayDeque<>();

    private static boolean suppressRecording;

    private static boolean recording;
}
