// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.network.play.client;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayServer;

/** The movement packet; C05 adds the rotation. */
public class C03PacketPlayer implements Packet<INetHandlerPlayServer> {
    protected float yaw;
    protected float pitch;
    protected boolean rotating;

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public boolean getRotating() {
        return rotating;
    }

    public static class C05PacketPlayerLook extends C03PacketPlayer {
        public C05PacketPlayerLook(float yaw, float pitch) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.rotating = true;
        }
    }
}
