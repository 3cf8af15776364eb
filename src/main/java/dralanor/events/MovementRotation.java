package dralanor.events;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import dralanor.core.MinecraftAccess;

public class MovementRotation  implements MinecraftAccess{
    private static EntityPlayerSP entityPlayerSP = null;

    private static float computeBodyYaw() {
        double deltaX = mc.thePlayer.posX - mc.thePlayer.prevPosX;
        double deltaZ = mc.thePlayer.posZ - mc.thePlayer.prevPosZ;
        float yaw = bodyYaw;
        if ((float) (deltaX * deltaX + deltaZ * deltaZ) > 0.0025000002F) {
            float targetYaw = (float) (MathHelper.atan2(deltaZ, deltaX) * 180.0 / Math.PI) - 90.0F;
            float yawDiff = Math.abs(MathHelper.wrapAngleTo180_float(MovementRotation.prevTargetYaw) - targetYaw);
            yaw = 95.0F <= yawDiff && yawDiff < 265.0F ? targetYaw - 180.0F : targetYaw;
        }

        if (mc.thePlayer.swingProgress > 0.0F) {
            yaw = MovementRotation.prevTargetYaw;
        }
        yaw = bodyYaw + MathHelper.wrapAngleTo180_float(yaw - bodyYaw) * 0.3F;

        float bodyYawDiff = MathHelper.wrapAngleTo180_float(MovementRotation.prevTargetYaw - yaw);
        if (Math.abs(bodyYawDiff) > 50.0F) {
            yaw += bodyYawDiff - Math.signum(bodyYawDiff) * 50.0F;
        }

        return yaw;
    }

    public static void update() {
        if (mc.thePlayer == null) return;

        MovementRotation.lastTargetYaw = MovementRotation.prevTargetYaw;
        MovementRotation.prevBodyPitch = MovementRotation.bodyPitch;
        MovementRotation.prevBodyYaw = MovementRotation.bodyYaw;
        MovementRotation.prevTargetYaw = MovementRotation.targetYaw;
        MovementRotation.bodyPitch = MovementRotation.targetPitch;
        MovementRotation.bodyYaw = computeBodyYaw();
    }

    public static boolean isActiveFor(Entity entityIn) {
        return MovementRotation.active && entityIn == mc.thePlayer;
    }

    public static float getRenderBodyYaw(float partialTicks) {
        return RotationMath.interpolateAngle(MovementRotation.prevBodyYaw, MovementRotation.bodyYaw, partialTicks);
    }

    public static float getRenderTargetYaw(float partialTicks) {
        return RotationMath.interpolateAngle(MovementRotation.lastTargetYaw, MovementRotation.prevTargetYaw, partialTicks);
    }

    public static float getRenderPitch(float partialTicks) {
        return MovementRotation.prevBodyPitch + (MovementRotation.bodyPitch - MovementRotation.prevBodyPitch) * partialTicks;
    }

    public static void setRotation(float yaw, float pitch) {
        MovementRotation.targetYaw = yaw;
        MovementRotation.targetPitch = pitch;
        MovementRotation.active = RotationManager.isRotationApplied();

        if (MovementRotation.entityPlayerSP != mc.thePlayer) {
            MovementRotation.entityPlayerSP = mc.thePlayer;
            MovementRotation.lastTargetYaw = yaw;
            MovementRotation.prevTargetYaw = yaw;
            MovementRotation.prevBodyPitch = pitch;
            MovementRotation.bodyPitch = pitch;

            MovementRotation.prevBodyYaw = yaw;
            MovementRotation.bodyYaw = yaw;
        }
    }

    private static boolean active = false;
    private static float targetYaw = 0.0F;
    private static float targetPitch = 0.0F;

    private static float prevTargetYaw = 0.0F;
    private static float bodyPitch = 0.0F;

    private static float bodyYaw = 0.0F;

    private static float lastTargetYaw = 0.0F;
    private static float prevBodyPitch = 0.0F;
    private static float prevBodyYaw = 0.0F;
    private static final float MAX_TURN_SPEED = 50.0F;

}
