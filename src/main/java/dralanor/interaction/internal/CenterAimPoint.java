package dralanor.interaction.internal;

import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;

import dralanor.utilities.internal.Box3;

/**
 * Aims at the exact center of the intersection area.
 */
public final class CenterAimPoint extends AimPointStrategy {
    private CenterAimPoint() {
    }

    @Override
    public Vec3 pickAimPoint(Box3 intersectionArea, BlockPos targetBlock) {
        return intersectionArea.center();
    }

    public static final CenterAimPoint INSTANCE = new CenterAimPoint();
}
