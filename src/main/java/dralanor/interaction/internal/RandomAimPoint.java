/*
 * Picks the point of an inset face box closest to the line from the eye along the current
 * rotation. The box and the eye are both used relative to the block, so the point returned is
 * relative too.
 */
package dralanor.interaction.internal;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;

import dralanor.protocol.RotationHandler;
import dralanor.protocol.group_m.Angles;
import dralanor.utilities.internal.Box3;
import dralanor.utilities.internal.Line3;
import dralanor.utilities.internal.LinearShape;

@AllArgsConstructor
@Getter
public class RandomAimPoint extends AimPointStrategy {

    /**
     * Supplies the eye position; the constructor is generated from this field.
     */
    private final AimContext aimContext;

    /**
     * Picks the point of the box closest to the player's line of sight.
     * A box without area yields its minimum corner.
     *
     * {@code box} is expected to be inset.
     *
     * @param blockPos        the position of the block
     * @param box             the face box, relative to {@code blockPos}
     * @return the point to aim at, relative to {@code blockPos}
     * @see #pickAimPoint(Box3, BlockPos)
     */
    public Vec3 pickInsetAimPoint(final BlockPos blockPos, final Box3 box) {

        // A box with no area has no single closest point to look for, so its minimum corner is
        // used.
        if (LinearShape.approxEqual(box.surfaceArea(), 0.0)) {
            return box.getMin();
        }

        final Angles angles = RotationHandler.INSTANCE.getCurrentAngles();
        // The eye is moved into the block's coordinates so that it matches the relative box.
        final Vec3 eyePosition = aimContext.eyePos().subtract(blockPos.getX(), blockPos.getY(), blockPos.getZ());

        return box.closestPointTo(new Line3(
            eyePosition,
            angles.toDirection())
        );
    }

    /**
     * Insets the box once and delegates. Callers that have already inset the box call
     * pickInsetAimPoint directly.
     */
    @Override
    public Vec3 pickAimPoint(final Box3 box, final BlockPos blockPos) {
        return pickInsetAimPoint(
            blockPos,
            insetBox(
                box
            )
        );
    }

}
