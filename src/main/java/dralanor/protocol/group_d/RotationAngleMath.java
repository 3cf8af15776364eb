package dralanor.protocol.group_d;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import dralanor.core.MinecraftAccess;
import dralanor.protocol.group_m.Angles;
import dralanor.protocol.group_m.RotationDelta;
import dralanor.utilities.PlayerUtils;

/**
 * Rotation helpers.
 */
public final class RotationAngleMath implements MinecraftAccess {
    private static final double ROTATION_SCALE = 0.15;

    public static double getRotationStep() {
        return (float) (getMouseStep() * ROTATION_SCALE);
    }

    public static Angles applyDelta(Angles angles, double deltaYaw, double deltaPitch) {
        RotationDelta delta = deltaFrom(deltaYaw, deltaPitch);
        return new Angles(angles.getYaw() + delta.deltaYaw(), MathHelper.clamp_float(angles.getPitch() + delta.deltaPitch(), -90f, 90f));
    }

    public static float clampTo(float value, float min, float max) {
        if (value < min) {
            return min;
        }

        return value > max ? max : value;
    }

    public static void setRotations(EntityPlayerSP player, Angles angles) {
        Angles normalizedAngles = angles.normalize();
        player.prevRotationPitch = player.rotationPitch;
        player.prevRotationYaw = player.rotationYaw;
        player.renderYawOffset = player.rotationYaw;
        player.prevRenderYawOffset = player.rotationYaw;
        player.rotationYaw = normalizedAngles.getYaw();
        player.rotationPitch = normalizedAngles.getPitch();
    }

    public static float getAngleTo(Entity entity) {
        if (mc.thePlayer == null) {
            return 0f;
        }

        final Angles rotation = Angles.fromTo(entity.getEntityBoundingBox().getCenter(), mc.thePlayer.getPositionEyes(1f));
        Angles playerAngles = PlayerUtils.getAngles(mc.thePlayer);
        return playerAngles.angleDifference(rotation);
    }

    public static float wrapAngleDiff(float targetYaw, float sourceYaw) {
        return MathHelper.wrapAngleTo180_float(targetYaw - sourceYaw);
    }

    private static double getMouseStep() {
        final float sensitivity = mc.gameSettings.mouseSensitivity * 0.6f + 0.2f;
        return sensitivity * sensitivity * sensitivity * 8f;
    }
    public static float getSmoothedYaw(EntityPlayerSP player, Angles angles) {
        return angles.getYaw() + wrapAngleDiff(player.rotationYaw, angles.getYaw());
    }

    public static RotationDelta deltaFrom(double deltaYaw, double deltaPitch) {
        return new RotationDelta((float) (deltaYaw * ROTATION_SCALE), (float) (deltaPitch * ROTATION_SCALE));
    }

    private RotationAngleMath() {
    }
}
