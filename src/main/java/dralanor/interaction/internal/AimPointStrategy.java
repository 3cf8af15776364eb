package dralanor.interaction.internal;

import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;
import dralanor.utilities.internal.Box3;

/**
 * An aim-point strategy chooses the point to aim at within an intersection area.
 */
public abstract class AimPointStrategy implements MinecraftAccess {

    public abstract Vec3 pickAimPoint(Box3 intersectionArea, BlockPos targetBlock);

    /**
     * Shrinks the box by 15% of its size on each side; an axis that would invert collapses to the center.
     */
    protected Box3 insetBox(Box3 box) {
        final Vec3 size = box.size().scale(0.15);
        final Vec3 min = box.getMin();
        final Vec3 max = box.getMax();
        final Vec3 center = box.center();

        double minX = min.xCoord + size.xCoord;
        double minY = min.yCoord + size.yCoord;
        double minZ = min.zCoord + size.zCoord;
        double maxX = max.xCoord - size.xCoord;
        double maxY = max.yCoord - size.yCoord;
        double maxZ = max.zCoord - size.zCoord;

        if (minX > maxX) minX = maxX = center.xCoord;
        if (minY > maxY) minY = maxY = center.yCoord;
        if (minZ > maxZ) minZ = maxZ = center.zCoord;

        return new Box3(
                new Vec3(
                        clamp(min.xCoord, minX, maxX),
                        clamp(min.yCoord, minY, maxY),
                        clamp(min.zCoord, minZ, maxZ)
                ),
                new Vec3(
                        clamp(max.xCoord, minX, maxX),
                        clamp(max.yCoord, minY, maxY),
                        clamp(max.zCoord, minZ, maxZ)
                )
        );
    }

    private static double clamp(double value, double min, double max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

}
