// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.network.play.client;

import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayServer;

/** With only a stack it means "use the held item" (position -1, face 255). */
public class C08PacketPlayerBlockPlacement implements Packet<INetHandlerPlayServer> {
    public C08PacketPlayerBlockPlacement(ItemStack stack) {
    }
}
