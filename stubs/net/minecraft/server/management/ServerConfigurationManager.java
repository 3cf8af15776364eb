// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

/** The players on the server. */
public class ServerConfigurationManager {
    public final List<EntityPlayerMP> playerEntityList = new ArrayList<>();

    /**
     * Only lists and spawns the player here; the real method also sends join packets to clients.
     */
    public void playerLoggedIn(EntityPlayerMP player) {
        playerEntityList.add(player);
        player.worldObj.spawnEntityInWorld(player);
    }

    public EntityPlayerMP getPlayerByUUID(UUID id) {
        for (EntityPlayerMP player : playerEntityList) {
            if (player.getUniqueID().equals(id)) return player;
        }
        return null;
    }
}
