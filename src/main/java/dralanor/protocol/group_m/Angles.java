package dralanor.protocol.group_m;

import net.minecraft.client.Minecraft;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

import dralanor.protocol.RotationHandler;
import dralanor.protocol.group_d.RotationAngleMath;
import dralanor.utilities.PlayerUtils;

/**
 * A simple record that represents Yaw and Pitch angles
 **/
public record Angles(float yaw, float pitch, boolean isNormalized) {

    public static final Angles ZERO = new Angles(0, 0);

    public Angles(float yaw, float pitch) {
        this(yaw, pitch, false);
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public Vec3 toDirection() {
        return Vec3.directionFromRotation(pitch, yaw);
    }

    public Angles normalize() {
        if (isNormalized) {
            return this;
        }

        double step = RotationAngleMath.getRotationStep();
        Angles currentRotation = RotationHandler.INSTANCE.getCurrentAngles();
        if (currentRotation == null) {
            currentRotation = PlayerUtils.getAngles(Minecraft.getMinecraft().thePlayer);
        }

        // Snap the change to multiples of the mouse sensitivity step
        RotationDelta delta = currentRotation.deltaTo(this);
        double snappedDeltaYaw = Math.round(delta.deltaYaw() / step) * step;
        double snappedDeltaPitch = Math.round(delta.deltaPitch() / step) * step;

        float snappedYaw = currentRotation.getYaw() + (float) snappedDeltaYaw;
        float snappedPitch = currentRotation.getPitch() + (float) snappedDeltaPitch;

        snappedPitch = MathHelper.clamp_float(snappedPitch, -90f, 90f);

        return new Angles(snappedYaw, snappedPitch, true);
    }

    /**
     * Checks if two rotations are within 2deg of each other
     **/
    public boolean isCloseTo(Angles rotation) {
        return isWithin(rotation, 2);
    }

    public static Angles fromVec3(Vec3 vec) {
        return fromRotationTo(vec.xCoord, vec.yCoord, vec.zCoord);
    }

    /**
     * Linear interpolation
     */
    public Angles interpolate(Angles to, float step) {
        return new Angles(
                Math.fma(step, to.yaw - this.yaw, this.yaw),
                Math.fma(step, to.pitch - this.pitch, this.pitch)
        );
    }

    public RotationDelta deltaTo(Angles target) {
        return new RotationDelta(
                RotationAngleMath.wrapAngleDiff(target.yaw, yaw),
                RotationAngleMath.wrapAngleDiff(target.pitch, pitch)
        );
    }

    public float angleDifference(Angles rotation) {
        return Math.min(deltaTo(rotation).magnitude(), 180f);
    }

    public Angles offset(float pitch, float yaw) {
        // Pitch offset comes first, yaw offset second
        return new Angles(this.yaw + yaw, this.pitch + pitch);
    }

    /**
     * Calculates the rotations to a vector
     *
     * @param x The x component of the vector to rotate to
     * @param y The y component of the vector to rotate to
     * @param z The z component of the vector to rotate to
     * @return The rotations to the vector
     */
    public static Angles fromRotationTo(double x, double y, double z) {
        return new Angles(
                MathHelper.wrapAngleTo180_float((float) Math.toDegrees(Math.atan2(z, x)) - 90f),
                MathHelper.wrapAngleTo180_float((float) -Math.toDegrees(Math.atan2(y, Math.hypot(x, z))))
        );
    }

    /**
     * Limits the pitch and yaw change to the given limits.
     */
    public Angles rotateTowards(Angles targetRotations, float yawLimit, float pitchLimit) {
        RotationDelta delta = deltaTo(targetRotations);

        float distance = delta.magnitude();
        float yawRate = Math.abs(delta.deltaYaw() / distance) * yawLimit;
        float pitchRate = Math.abs(delta.deltaPitch() / distance) * pitchLimit;

        return offset(
                RotationAngleMath.clampTo(delta.deltaPitch(), -pitchRate, pitchRate),
                RotationAngleMath.clampTo(delta.deltaYaw(), -yawRate, yawRate)
        );
    }


    public boolean isWithin(Angles rotation, float angleThreshold) {
        return angleDifference(rotation) <= angleThreshold;
    }

    public static Angles fromTo(Vec3 from, Vec3 to) {
        return fromVec3(from.subtract(to));
    }

}
