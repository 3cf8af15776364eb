// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.network.play.client;

import net.minecraft.entity.Entity;
import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayServer;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class C02PacketUseEntity implements Packet<INetHandlerPlayServer> {
    private final int entityId;
    private final Action action;
    private Vec3 hitVec;

    public C02PacketUseEntity(Entity entity, Action action) {
        this.entityId = entity.getEntityId();
        this.action = action;
    }

    public Entity getEntityFromWorld(World world) {
        return world.getEntityByID(entityId);
    }

    public Action getAction() {
        return action;
    }

    public Vec3 getHitVec() {
        return hitVec;
    }

    public enum Action {
        ATTACK
    }
}
