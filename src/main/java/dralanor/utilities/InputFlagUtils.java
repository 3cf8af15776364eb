/*
 * Small helpers that test whether any horizontal direction is set in either movement record, and
 * that build InputFlags from explicit booleans.
 */
package dralanor.utilities;

public class InputFlagUtils {
    public static boolean hasMovementInput(MovementInputState movementInput) {
        // Returns true even when opposite keys cancel out, unlike MovementInputState.isMoving,
        // which compares the opposing pairs.
        return movementInput.forwards() || movementInput.backwards() || movementInput.left() || movementInput.right();
    }

    public static boolean isMoving(InputFlags flags) {
        return (flags.forward() || flags.backward() || flags.left() || flags.right());
    }

    public static InputFlags create(InputFlags flags, boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean sneak, boolean sprint) {
        return new InputFlags(forward, backward, left, right, jump, sneak, sprint);
    }
}
