// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.world;

/** The server's copy of the world. */
public class WorldServer extends World {
}
