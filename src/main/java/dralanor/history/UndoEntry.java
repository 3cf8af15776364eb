/*
 * One history step: the owner, the undo and redo actions, and the millisecond time it was
 * recorded.
 */
package dralanor.history;

import dralanor.features.ModuleAction;

record UndoEntry(Object owner, ModuleAction undo, ModuleAction redo, long stamp) {
}
