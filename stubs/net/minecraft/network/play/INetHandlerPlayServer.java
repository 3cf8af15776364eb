// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.network.play;

/** The server side of the play packets. */
public interface INetHandlerPlayServer {
}
