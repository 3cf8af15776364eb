/*
 * Labels an edit's kind so that consecutive edits of one kind can share an undo step.
 */
package dralanor.ui.internal;

enum EditKind {
    NONE,
    INSERT,
    DELETE
}
