/*
 * Checks the shared undo history through NumberSetting changes: one owner's changes within a short
 * window merge into one entry, only the newest 96 entries are kept, a new change empties redo, and
 * changes made untracked or while not recording are not kept. Each test runs between
 * startRecording and stopRecording.
 */
package dralanor.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import dralanor.history.internal.NumberSetting;

class UndoManagerTest {
    @BeforeEach
    void record() {
        UndoManager.startRecording();
    }

    @AfterEach
    void stop() {
        UndoManager.stopRecording();
    }

    /**
     * Each call makes a separate setting, so each counts as its own owner in the history.
     */
    private static NumberSetting number() {
        return new NumberSetting("Number", 0, 0, 10, 1);
    }

    @Test
    void oneOwnersChangesWithin450MsAreOneUndoKeepingTheNewestRedo() throws InterruptedException {
        NumberSetting a = number();
        NumberSetting b = number();
        // A drag of a, then b changed, and b again after the window.
        a.setValue(1);
        a.setValue(2);
        a.setValue(3);
        b.setValue(5);
        Thread.sleep(500);
        b.setValue(6);

        // Undo goes newest first: b from 6 back to 5, b from 5 back to 0, then a's three merged
        // changes back to 0 in one step; redo then restores a to its last value, 3, not 1 or 2.
        assertTrue(UndoManager.undo());
        assertEquals(5, b.getValue());
        assertTrue(UndoManager.undo());
        assertEquals(0, b.getValue());
        assertTrue(UndoManager.undo());
        assertEquals(0, a.getValue());
        assertFalse(UndoManager.undo());
        assertTrue(UndoManager.redo());
        assertEquals(3, a.getValue());
    }

    @Test
    void historyKeepsTheNewest96AndANewChangeClearsRedo() {
        NumberSetting[] settings = new NumberSetting[97];
        for (int i = 0; i < settings.length; i++) {
            settings[i] = number();
            settings[i].setValue(1);
        }
        // Each of the 97 owners made one entry; with 96 kept, settings[0]'s entry is gone, so it
        // stays at 1 while settings[1] goes back to 0.
        int undone = 0;
        while (UndoManager.undo()) undone++;
        assertEquals(96, undone);
        assertEquals(1, settings[0].getValue());
        assertEquals(0, settings[1].getValue());

        settings[0].setValue(2);
        assertFalse(UndoManager.redo());
    }

    @Test
    void changesInsideNestedRunUntrackedOrWhileNotRecordingAreNotKept() {
        NumberSetting a = number();
        UndoManager.runUntracked(() -> {
            // The end of the inner call must not turn tracking back on, since the change to 2 made
            // after it is still not kept.
            UndoManager.runUntracked(() -> a.setValue(1));
            a.setValue(2);
        });
        assertFalse(UndoManager.undo());
        a.setValue(3);
        assertTrue(UndoManager.undo());
        assertEquals(2, a.getValue());

        UndoManager.stopRecording();
        a.setValue(4);
        UndoManager.startRecording();
        // This undo would return true if the change to 4, made while not recording, had been kept.
        assertFalse(UndoManager.undo());
    }
}
