/*
 * Aims at a point on an inset face box depending on whether the player has movement input. With
 * input, it aims at the box corner farthest from the eye. Without input, or when no corner is
 * found, it aims at the point RandomAimPoint picks closest to the current line of sight.
 */
package dralanor.interaction.internal;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;

import dralanor.utilities.BoxUtils;
import dralanor.utilities.InputFlagUtils;
import dralanor.utilities.PlayerUtils;
import dralanor.utilities.internal.Box3;

@AllArgsConstructor
@Getter
public class StabilizedAimPoint extends AimPointStrategy {

    private final AimContext aimContext;

    @Override
    public Vec3 pickAimPoint(
        final Box3 box,
        final BlockPos blockPos
    ) {

        // Inset once here, so both branches work on the same box.
        final Box3 inset = insetBox(box);

        // While moving, aim at the corner farthest from the player
        if (InputFlagUtils.hasMovementInput(PlayerUtils.getMovementInput(mc.thePlayer))) {

            final Vec3 aimPoint = findFarthestCorner(blockPos, inset);

            // Null only when no corner had a distance above negative infinity.
            if (aimPoint != null) {
                return aimPoint;
            }

            return randomAimPoint(blockPos, inset);
        }

        // Without movement input, the line-of-sight point is always used.
        return randomAimPoint(blockPos, inset);
    }

    private Vec3 findFarthestCorner(final BlockPos blockPos, final Box3 box) {

        final Vec3 min = box.getMin();
        final Vec3 max = box.getMax();

        // Converted so that BoxUtils can list the box's corners.
        final AxisAlignedBB axisAlignedBB = new AxisAlignedBB(min.xCoord, min.yCoord, min.zCoord, max.xCoord, max.yCoord, max.zCoord);

        // Made relative to the block, so the eye is measured against the relative box corners.
        final Vec3 eyePosition = aimContext.eyePos()
            .subtract(
                blockPos.getX(),
                blockPos.getY(),
                blockPos.getZ()
            );

        Vec3 farthest = null;
        double largestDistance = Double.NEGATIVE_INFINITY;

        for (final Vec3 corner : BoxUtils.getCorners(axisAlignedBB)) {
            final double distance = corner.distanceToSqr(eyePosition);
            // Strictly greater, so among equally distant corners the first one listed wins.
            if (distance > largestDistance) {
                largestDistance = distance;
                farthest = corner;
            }
        }

        return farthest;
    }

    private Vec3 randomAimPoint(final BlockPos blockPos, final Box3 inset) {
        // A new RandomAimPoint is made on each call with the same context. The box is passed to
        // pickInsetAimPoint so it is not inset a second time.
        return new RandomAimPoint(aimContext).pickInsetAimPoint(
            blockPos,
            inset
        );
    }

}
