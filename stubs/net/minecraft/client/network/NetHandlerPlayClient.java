// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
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

    /** The server sets a slot of the player's own inventory (window 0), the only window the stand-in has. */
    public void handleSetSlot(int windowId, int slot, ItemStack stack) {
        Minecraft.getMinecraft().thePlayer.inventoryContainer.getSlot(slot).putStack(stack);
    }
}
