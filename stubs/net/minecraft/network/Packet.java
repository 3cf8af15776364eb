// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.network;

/** A packet between the game and its server; the type parameter is the handler side. */
public interface Packet<T> {
}
