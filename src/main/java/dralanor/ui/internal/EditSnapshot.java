/*
 * Holds the text, caret and anchor captured as one undo or redo step.
 */
package dralanor.ui.internal;

record EditSnapshot(String text, int caret, int anchor) {
}
