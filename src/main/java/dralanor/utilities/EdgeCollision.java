package dralanor.utilities;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;

/**
 * Finds where the ground along a walk ends, and turns a direction into movement keys.
 */
public class EdgeCollision implements MinecraftAccess {
    /**
     * Sample spacing along a trace, finer than the 0.05 steps of edge clipping.
     */
    private static final double STEP = 0.01;

    /**
     * Walks the segment, which runs through the block layer under the feet, and returns the first
     * point with no block box around it, where the ground ends; null when there is ground all
     * along.
     */
    public static Vec3 trace(Vec3 start, Vec3 end) {
        Vec3 delta = end.subtract(start);
        int steps = Math.max(1, (int) Math.ceil(delta.length() / STEP));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = start.add(delta.scale((double) i / steps));
            AxisAlignedBB probe = new AxisAlignedBB(point.xCoord, point.yCoord, point.zCoord, point.xCoord, point.yCoord, point.zCoord).expand(1.0E-4, 1.0E-4, 1.0E-4);
            if (mc.theWorld.getCollidingBoundingBoxes(mc.thePlayer, probe).isEmpty()) {
                return point;
            }
        }
        return null;
    }

    /**
     * Yaw of delta minus the player's yaw, wrapped to -180..180. Negative is to the left, matching
     * PlayerUtils.applyInputToYaw.
     */
    public static float relativeYaw(Vec3 delta, float playerYaw) {
        return MathHelper.wrapAngleTo180_float((float) VecUtils.yawDegrees(delta) - playerYaw);
    }

    /**
     * Adds to base the keys that walk towards relativeYaw. A key is held while the direction is
     * within 90 - tolerance degrees of it, so within tolerance of a key only that key is held and
     * a diagonal is used otherwise.
     */
    public static MovementInputState moveTowards(MovementInputState base, float relativeYaw, float toleranceDeg) {
        float yaw = MathHelper.wrapAngleTo180_float(relativeYaw);
        float reach = 90.0F - toleranceDeg;
        return new MovementInputState(
                base.forwards() || Math.abs(yaw) < reach,
                base.backwards() || Math.abs(yaw) > 180.0F - reach,
                base.left() || Math.abs(MathHelper.wrapAngleTo180_float(yaw + 90.0F)) < reach,
                base.right() || Math.abs(MathHelper.wrapAngleTo180_float(yaw - 90.0F)) < reach
        );
    }
}
