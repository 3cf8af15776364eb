/*
 * Has a single constant whose swing calls swingItem on the local player, reached through the mc
 * field from MinecraftAccess.
 */
package dralanor.interaction;

import dralanor.core.MinecraftAccess;

/**
 * How a placement or use swings the arm.
 */
public enum SwingMode implements MinecraftAccess {
    /**
     * The normal swing, shown on the client.
     */
    DO_NOT_HIDE;

    public void swing() {
        mc.thePlayer.swingItem();
    }
}
