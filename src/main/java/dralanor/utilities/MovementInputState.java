/*
 * Records which of the four horizontal directions are held, either derived from MovementInput axis
 * values or given directly, with named constants for common combinations. It converts back to -1,
 * 0 or 1 axes, treating opposite directions held together as no input, and can mirror itself.
 */
package dralanor.utilities;

import net.minecraft.util.MovementInput;

public record MovementInputState(boolean forwards, boolean backwards, boolean left, boolean right) {
    public static final MovementInputState NONE = new MovementInputState(false, false, false, false);
    public static final MovementInputState FORWARD = new MovementInputState(true, false, false, false);
    public static final MovementInputState BACKWARD = new MovementInputState(false, true, false, false);
    public static final MovementInputState LEFT = new MovementInputState(false, false, true, false);
    public static final MovementInputState RIGHT = new MovementInputState(false, false, false, true);
    public static final MovementInputState FORWARD_LEFT = new MovementInputState(true, false, true, false);
    public static final MovementInputState FORWARD_RIGHT = new MovementInputState(true, false, false, true);
    public static final MovementInputState BACKWARD_LEFT = new MovementInputState(false, true, true, false);
    public static final MovementInputState BACKWARD_RIGHT = new MovementInputState(false, true, false, true);

    public MovementInputState(MovementInput movementInput) {
        this(movementInput.moveForward, movementInput.moveStrafe);
    }

    public MovementInputState(float forward, float strafing) {
        // The sign decides direction, and zero sets neither flag. Example: forward -0.3 and strafe
        // 1 give backwards and left.
        this(forward > 0.0F, forward < 0.0F, strafing > 0.0F, strafing < 0.0F);
    }

    public boolean isMoving() {
        // Opposite directions cancel: forwards plus backwards with nothing else counts as not
        // moving.
        return this.forwards != this.backwards || this.left != this.right;
    }

    public float getForwardAxis() {
        if (this.forwards == this.backwards) {
            return 0.0F;
        } else {
            return this.forwards ? 1.0F : -1.0F;
        }
    }

    public float getStrafeAxis() {
        if (this.left == this.right) {
            return 0.0F;
        } else {
            // Left is the positive strafe axis, matching the constructor's sign mapping.
            return this.left ? 1.0F : -1.0F;
        }
    }

    public MovementInputState reversed() {
        // Swaps each opposing pair, so FORWARD_LEFT becomes BACKWARD_RIGHT.
        return new MovementInputState(this.backwards, this.forwards, this.right, this.left);
    }
}
