package dralanor.interaction.internal;

import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;

import dralanor.utilities.internal.Box3;

/**
 * Aims at a random point in the inset intersection area.
 */
public final class InsetRandomAimPoint extends AimPointStrategy {
    private InsetRandomAimPoint() {
    }

    @Override
    public Vec3 pickAimPoint(Box3 intersectionArea, BlockPos targetBlock) {
        final Box3 inset = this.insetBox(intersectionArea);
        return inset.randomPoint();
    }

    public static final InsetRandomAimPoint INSTANCE = new InsetRandomAimPoint();
}
