/*
 * A mode choice labelled None that adds nothing to ModeOption.
 */
package dralanor.history;

public class NoneMode extends ModeOption { public NoneMode() { super("None"); } }
