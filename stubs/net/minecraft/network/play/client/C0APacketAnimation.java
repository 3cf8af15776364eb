// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.network.play.client;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayServer;

/** The arm swing. */
public class C0APacketAnimation implements Packet<INetHandlerPlayServer> {
}
