package dralanor.utilities;

import net.minecraft.entity.Entity;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;
import dralanor.protocol.RotationHandler;
import dralanor.protocol.group_m.Angles;

public final class RayTraceUtils implements MinecraftAccess {

    /**
     * Prefers the rotation held by RotationHandler, and falls back to the player's own yaw and
     * pitch when none is active.
     */
    public static Angles getCurrentAngles() {
        Angles rotation = RotationHandler.INSTANCE.getActiveAngles();
        if(rotation != null) return rotation;

        return PlayerUtils.getAngles(mc.thePlayer);
    }

    /**
     * Traces from player eyes (with option partial ticks)
     *
     * @param rotation Rotation to trace with
     * @param distance Distance to trace
     * @param mode Hitbox check mode
     * @param liquids Include liquids
     * @param partialTicks Ticks to interpolate between for eye position
     * @return A block raycast result if hit
     */
    public static MovingObjectPosition rayTrace(Angles rotation, double distance, RayTraceMode mode, boolean liquids, float partialTicks) {
        // Starts at the player's interpolated eyes. Only blocks are tested, never entities.
        return RayTraceUtils.rayTraceFrom(
                distance, mode, liquids,
                mc.thePlayer.getPositionEyes(partialTicks),
                rotation.toDirection(),
                mc.getRenderViewEntity()
        );
    }

    public static MovingObjectPosition rayTrace(Angles rotation, double distance) {
        return rayTrace(rotation, distance, RayTraceMode.OUTLINE, false, 1f);
    }

    /**
     * Traces from given vec3 start
     *
     * @param distance Distance to trace
     * @param mode Hitbox check mode
     * @param liquids Include liquids
     * @param start Vec3 trace start
     * @param direction Vec3 direction of trace
     * @return A block raycast result if hit
     */
    public static MovingObjectPosition rayTraceFrom(double distance, RayTraceMode mode, boolean liquids, Vec3 start, Vec3 direction, Entity renderViewEntity) {
        // The direction is scaled by distance, so it must be unit length for distance to be in
        // blocks.
        Vec3 end = start.addVector(direction.xCoord * distance, direction.yCoord * distance, direction.zCoord * distance);
        return mc.theWorld.rayTraceBlocks(start, end, liquids, mode.isCollider(), false);
    }

    public static MovingObjectPosition rayTraceFrom(double distance, RayTraceMode mode, boolean liquids, Vec3 start, Vec3 direction) {
        return rayTraceFrom(distance, mode, liquids, start, direction, mc.getRenderViewEntity());
    }

    /**
     * Traces from player eyes with the given rotation up to block reach distance
     *
     * @param rotation Rotation to trace with
     * @return Raycast contact result
     */
    public static MovingObjectPosition rayTraceReach(Angles rotation) {
        return RayTraceUtils.rayTrace(rotation, getReachDistance(), RayTraceMode.OUTLINE, false, 1.0F);
    }

    private RayTraceUtils() {
    }

    public static MovingObjectPosition rayTraceCurrent() {
        return rayTrace(
                getCurrentAngles(), getReachDistance(),
                RayTraceMode.OUTLINE, false, 1.0F
        );
    }

    /**
     * Ignores liquids and blocks without a collision box. A null trace result means nothing was
     * hit between the two points.
     */
    public static boolean isUnobstructed(Vec3 start, Vec3 end, Entity viewEntity) {
        return viewEntity.worldObj.rayTraceBlocks(start, end, false, true, false) == null;
    }

    /**
     * Comes from the player controller, so it follows the current game mode's reach.
     */
    public static double getReachDistance() {
        return mc.playerController.getBlockReachDistance();
    }

    public static boolean isUnobstructed(Vec3 start, Vec3 end) {
        return isUnobstructed(start, end, mc.thePlayer);
    }

}
