/*
 * Provides angle math with no stored state: snapping values to a step grid, aiming yaw and pitch
 * from the player's eyes at a point, the per-unit mouse turn step, and interpolation that goes the
 * short way around the circle.
 */
package dralanor.events;

import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;

public class RotationMath implements MinecraftAccess {
    /**
     * Example: base 0, target 10, step 3, range 0 to 8 gives rounded 9, which is above 8. The
     * boundary is 8, and (long)(8/3) = 2, so the result is 6. Cutting toward zero keeps the result
     * on the grid and inside the range.
     */
    public static float quantizeClamped(float base, float target, float step, float min, float max) {
        final float rounded = roundToStep(base, target, step);
        if (rounded >= min && rounded <= max) {
            return rounded;
        }
        if (step <= 0f) {
            return MathHelper.clamp_float(rounded, min, max);
        }
        final float boundary = rounded > max ? max : min;
        final double steps = (long) ((boundary - base) / step);
        return (float) (base + steps * step);
    }

    public static float roundToStep(float base, float value, float step) {
        if (step <= 0f) {
            return value;
        }
        // Example: base 1, value 2.6, step 0.5 gives 3.2 steps, which rounds to 3, so the result
        // is 2.5.
        final double steps = Math.round((double) (value - base) / step);
        return (float) (base + steps * step);
    }

    public static Rotation getRotationTowards(Vec3 vec, Rotation source) {
        Vec3 eye = GeometryUtils.getEyePosition();
        double x = vec.xCoord - eye.xCoord;
        double y = vec.yCoord - eye.yCoord;
        double z = vec.zCoord - eye.zCoord;
        double sq = x * x + y * y + z * z;
        // A point at the eye gives no direction, so the source rotation is returned unchanged.
        if (sq < 1e-8) {
            return source;
        }

        double horizontal = Math.sqrt(x * x + z * z);

        // Subtracting 90 turns atan2's angle from +x into Minecraft yaw, where 0 faces +z. Pitch
        // is negated because looking up is negative.
        float targetYaw = (float) (MathHelper.atan2(z, x) * 180.0 / Math.PI) - 90.0F;
        float targetPitch = (float) -(MathHelper.atan2(y, horizontal) * 180.0 / Math.PI);

        // The wrapped difference keeps yaw next to the source. For source 350 and target -10, the
        // wrapped difference is 0, so the result is 350 rather than -10.
        return new Rotation(
                source.yaw() + MathHelper.wrapAngleTo180_float((targetYaw - source.yaw())),
                MathHelper.clamp_float(targetPitch, -90.0f, 90.0f)
        );
    }

    public static float getRotationStep() {
        // vanilla's mouse/sensitivity gain curve
        double value = (mc.gameSettings.mouseSensitivity * 0.6f + 0.2f);
        // Example: sensitivity 0.5 gives 0.5, then 0.125 × 8 = 1.0, so the step is 0.15.
        return (float) (value * value * value * 8.0) * 0.15f;
    }

    public static Rotation  getRotationTo(Vec3 targetVec) {

        return RotationMath.getRotationTowards(targetVec, new Rotation(

                mc.thePlayer.rotationYaw, // My Current yaw
                mc.thePlayer.rotationPitch // My Current pitch
        ));
    }

    public static float interpolateAngle(float start, float end, float fraction) {

        // Example: start 170, end -170, fraction 0.5. The wrapped difference is 20, so the result
        // is 180, not 0.
        return start + MathHelper.wrapAngleTo180_float(end - start) * fraction;
    }
}
