// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer;

import net.minecraft.entity.Entity;

/**
 * The camera's axes for the frame, for quads that face the camera: right is (X, 0, Z) and up is
 * (YZ, XZ, XY).
 */
public class ActiveRenderInfo {
    private static float rotationX;
    private static float rotationXZ;
    private static float rotationZ;
    private static float rotationYZ;
    private static float rotationXY;

    /** Taken from the viewer's yaw and pitch once a frame, before the world is drawn. */
    public static void updateRenderInfo(Entity viewer) {
        float yaw = (float) Math.toRadians(viewer.rotationYaw);
        float pitch = (float) Math.toRadians(viewer.rotationPitch);
        rotationX = (float) Math.cos(yaw);
        rotationZ = (float) Math.sin(yaw);
        rotationXZ = (float) Math.cos(pitch);
        rotationYZ = -rotationZ * (float) Math.sin(pitch);
        rotationXY = rotationX * (float) Math.sin(pitch);
    }

    public static float getRotationX() {
        return rotationX;
    }

    public static float getRotationXZ() {
        return rotationXZ;
    }

    public static float getRotationZ() {
        return rotationZ;
    }

    public static float getRotationYZ() {
        return rotationYZ;
    }

    public static float getRotationXY() {
        return rotationXY;
    }
}
