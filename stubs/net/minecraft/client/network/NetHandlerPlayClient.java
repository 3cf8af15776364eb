// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;

public class NetHandlerPlayClient {
    private final NetworkManager netManager;

    public NetHandlerPlayClient(NetworkManager networkManager) {
        this.netManager = networkManager;
    }

    public void addToSendQueue(Packet<?> packet) {
        netManager.sendPacket(packet);
    }

    public NetworkManager getNetworkManager() {
        return netManager;
    }
}
