/*
 * Static helpers for Minecraft vector types: component edits, fused scale-and-add, unit-length and
 * zero tests, rescaling, averaging, horizontal (XZ) distances, and conversions to block positions,
 * block centers and bounding boxes. The horizontal distance methods all reduce to
 * horizontalDistanceSqrXZ, which ignores Y. The zero tests and withLength share one threshold
 * applied to squared length. No state is kept, so every method depends only on its arguments.
 */
package dralanor.utilities;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;
import net.minecraft.util.Vec3i;

public class VecUtils {
    public static Vec3 multiply(Vec3 vector, double x, double y, double z) {
        return vector.multiply(x, y, z);
    }

    /**
     * Computes first + scale * second per axis, with Math.fma rounding once per component; e.g.
     * first (1,0,0), scale 2, second (0,3,0) gives (1,6,0).
     */
    public static Vec3 multiplyAdd(Vec3 first, double scale, Vec3 second) {
        return new Vec3(
            Math.fma(scale, second.xCoord, first.xCoord),
            Math.fma(scale, second.yCoord, first.yCoord),
            Math.fma(scale, second.zCoord, first.zCoord)
        );
    }

    public static double dot(Vec3 vector, double x, double y, double z) {
        return vector.xCoord * x + vector.yCoord * y + vector.zCoord * z;
    }

    /**
     * The tolerance bounds the squared length, not the length: a length of 1.00004 squares to
     * about 1.00008, which is within 0.0001.
     */
    public static boolean approximatelyUnitLength(Vec3 vector, double eps) {
        return Math.abs(vector.lengthSqr() - 1.0) < eps;
    }

    // True when the vector's squared length is within 0.0001 of one.
    public static boolean isApproximatelyUnitLength(Vec3 vector) {
        return approximatelyUnitLength(vector, 0.0001);
    }

    public static boolean isZero(Vec3 vector) {
        return isNearZero(vector.lengthSqr());
    }

    /**
     * Callers pass squared lengths, so a vector counts as zero when its length is under about
     * 0.00316, the square root of 1e-05.
     */
    private static boolean isNearZero(double value) {
        return Math.abs(value) < 1e-05;
    }

    /**
     * Vectors already within the unit-length tolerance are returned as they are; any other input,
     * including a zero-length one, goes through normalize.
     */
    public static Vec3 normalizeSafe(Vec3 vector) {
        if (isApproximatelyUnitLength(vector)) {
            return vector;
        }
        return vector.normalize();
    }

    public static Vec3 of(Vec3 vector, double x, double y, double z) {
        return new Vec3(x, y, z);
    }

    /**
     * Each of withX, withY and withZ builds a new vector that keeps two coordinates of the input
     * and replaces the third.
     */
    public static Vec3 withX(Vec3 vector, double xCoord) {
        return of(vector, xCoord, vector.yCoord, vector.zCoord);
    }

    public static Vec3 withY(Vec3 vector, double yCoord) {
        return of(vector, vector.xCoord, yCoord, vector.zCoord);
    }

    public static Vec3 withZ(Vec3 vector, double zCoord) {
        return of(vector, vector.xCoord, vector.yCoord, zCoord);
    }

    /**
     * Scales by length / |v|, so (3,0,4) with length 10 scales by 2 to give (6,0,8); near-zero
     * input returns ZERO rather than dividing by a length close to zero.
     */
    public static Vec3 withLength(Vec3 vector, double length) {
        double lenSq = vector.lengthSqr();
        if (isNearZero(lenSq))
            return Vec3.ZERO;
        double scale = length / Math.sqrt(lenSq);
        return vector.scale(scale);
    }

    public static double horizontalDistanceXZ(Vec3 vector, double x, double z) {
        return Math.sqrt(horizontalDistanceSqrXZ(vector, x, z));
    }

    public static AxisAlignedBB aabbAround(Vec3 center, double radius) {
        return new AxisAlignedBB(
                center.xCoord - radius, center.yCoord - radius, center.zCoord - radius,
                center.xCoord + radius, center.yCoord + radius, center.zCoord + radius
        );
    }

    /**
     * An empty iterable leaves count at 0, so each coordinate becomes 0.0 / 0, which is NaN.
     */
    public static Vec3 average(Iterable<Vec3> vectors) {
        double sx = 0.0, sy = 0.0, sz = 0.0;
        int count = 0;
        for (Vec3 v : vectors) {
            sx += v.xCoord; sy += v.yCoord; sz += v.zCoord; count++;
        }
        return new Vec3(sx / count, sy / count, sz / count);
    }

    public static long lengthSquared(Vec3i blockPos) {
        // Widening to long before squaring keeps large coordinates from overflowing int: x = 50000
        // squares to 2.5e9, beyond the int range.
        long x = blockPos.getX(), y = blockPos.getY(), z = blockPos.getZ();
        return x * x + y * y + z * z;
    }

    public static double horizontalDistance(Vec3 vector, Vec3 other) {
        return horizontalDistanceXZ(vector, other.xCoord, other.zCoord);
    }

    public static double horizontalDistanceSqr(Vec3 vector, Vec3 other) {
        return horizontalDistanceSqrXZ(vector, other.xCoord, other.zCoord);
    }

    public static double horizontalDistanceSqrToBlock(Vec3 vector, Vec3i blockPos) {
        return horizontalDistanceSqrXZ(vector, blockPos.getX(), blockPos.getZ());
    }

    public static double horizontalDistanceSqrXZ(Vec3 vector, double x, double z) {
        double dx = vector.xCoord - x;
        double dz = vector.zCoord - z;
        return dx * dx + dz * dz;
    }

    /**
     * Floor rather than a cast, so negative coordinates go to the lower block: -0.5 maps to -1,
     * not 0.
     */
    public static BlockPos offsetFloor(Vec3 vector, double offsetX, double offsetY, double offsetZ) {
        return new BlockPos(
                Math.floor(vector.xCoord + offsetX),
                Math.floor(vector.yCoord + offsetY),
                Math.floor(vector.zCoord + offsetZ)
        );
    }

    public static Vec3 centerOf(Vec3i pos) {
        return Vec3.atCenterOf(pos);
    }

    public static Vec3 topCenterOf(Vec3i block) {
        // Passes a lift of 1.0 above the block's bottom center.
        return Vec3.upFromBottomCenterOf(block, 1.0D);
    }

    public static Vec3 topCenterAt(Vec3i block, double yLift) {
        return Vec3.upFromBottomCenterOf(block, yLift);
    }

    public static Vec3 bottomCenterOf(Vec3i pos) {
        return Vec3.atBottomCenterOf(pos);
    }

    public static double yawDegrees(Vec3 dir) {
        // Yaw in degrees from atan2(-x, z): a direction of +Z gives 0 and +X gives -90; results
        // lie in (-180, 180].
        return Math.atan2(-dir.xCoord, dir.zCoord) * (180.0 / Math.PI);
    }

    public static BlockPos toBlockPos(Vec3 vector) {
        return new BlockPos(
                Math.floor(vector.xCoord),
                Math.floor(vector.yCoord),
                Math.floor(vector.zCoord)
        );
    }
}
