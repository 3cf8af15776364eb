/*
 * Finds where a world point shows on the HUD; TNTTimer uses it to place its labels. It rebuilds
 * the camera from the player's interpolated eye position, yaw and pitch, turns the point into
 * depth, right and up, then divides by depth using the field of view and the window aspect ratio.
 */
package dralanor.features.render;

import net.minecraft.client.entity.EntityPlayerSP;

import dralanor.core.MinecraftAccess;

/**
 * Where a world point shows on the HUD. The camera is the one the game sets up: at the player's
 * eyes, turned by yaw and pitch, with the field of view over the screen height.
 */
final class ScreenProjection implements MinecraftAccess {
    /**
     * The game's near clipping plane; nearer points are not drawn.
     */
    private static final double NEAR = 0.05;

    private ScreenProjection() {
    }

    /**
     * The screen position {x, y} of the point, or null when it is behind the camera.
     */
    static float[] project(double x, double y, double z, float partialTicks, float screenWidth, float screenHeight) {
        EntityPlayerSP player = mc.thePlayer;
        // Offsets from the interpolated eye position; subtracting the eye height gives a point
        // level with the eyes a dy of 0.
        double dx = x - (player.prevPosX + (player.posX - player.prevPosX) * partialTicks);
        double dy = y - (player.prevPosY + (player.posY - player.prevPosY) * partialTicks + player.getEyeHeight());
        double dz = z - (player.prevPosZ + (player.posZ - player.prevPosZ) * partialTicks);
        double yaw = Math.toRadians(player.prevRotationYaw + (player.rotationYaw - player.prevRotationYaw) * partialTicks);
        double pitch = Math.toRadians(player.prevRotationPitch + (player.rotationPitch - player.prevRotationPitch) * partialTicks);
        double sinYaw = Math.sin(yaw);
        double cosYaw = Math.cos(yaw);
        double sinPitch = Math.sin(pitch);
        double cosPitch = Math.cos(pitch);

        // Yaw 0 looks along +z with +x on the left; a positive pitch looks down.
        double depth = -sinYaw * cosPitch * dx - sinPitch * dy + cosYaw * cosPitch * dz;
        // Rejects points behind the camera or nearer than NEAR, which also keeps depth away from
        // zero in the divides below.
        if (depth < NEAR) return null;
        double right = -cosYaw * dx - sinYaw * dz;
        double up = -sinYaw * sinPitch * dx + cosPitch * dy + cosYaw * sinPitch * dz;

        // focal = 1 / tan(fov / 2); example: fov 70 gives about 1.43. The fov spans the height, so
        // x is divided by the aspect ratio as well.
        double focal = 1.0 / Math.tan(Math.toRadians(mc.gameSettings.fovSetting) / 2.0);
        double aspect = (double) mc.displayWidth / mc.displayHeight;
        double ndcX = right * focal / (aspect * depth);
        double ndcY = up * focal / depth;
        // NDC -1..1 maps to 0..width, and y is flipped because screen y grows downward; example:
        // NDC (0, 0) lands at the centre. A point off the sides of the screen still returns
        // coordinates, outside that range, rather than null.
        return new float[]{(float) ((ndcX + 1.0) / 2.0 * screenWidth), (float) ((1.0 - ndcY) / 2.0 * screenHeight)};
    }
}
