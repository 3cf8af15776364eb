// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.server.integrated;

import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.world.WorldServer;

/** The server of a single player world; it ticks with the game. */
public class IntegratedServer {
    public final WorldServer worldServer = new WorldServer();
    private final ServerConfigurationManager configurationManager = new ServerConfigurationManager();

    public ServerConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    /**
     * Only entities tick here; the real tick also handles saving and networking.
     */
    public void tick() {
        worldServer.updateEntities();
    }
}
