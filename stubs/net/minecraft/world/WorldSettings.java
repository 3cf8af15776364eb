// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.world;

/** The options a new world is made with; the stand-in's worlds have none, a save is launched with null. */
public class WorldSettings {
}
