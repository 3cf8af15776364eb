/*
 * Immutable record of seven movement and action key states, with NONE as the value where all are
 * released.
 */
package dralanor.utilities;

public record InputFlags(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean shift,
                         boolean sprint) {
    public static final InputFlags NONE = new InputFlags(false, false, false, false, false, false, false);
}
