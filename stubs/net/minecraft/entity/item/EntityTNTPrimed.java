// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** Lit TNT. */
public class EntityTNTPrimed extends Entity {
    /** Ticks until it explodes. */
    public int fuse = 80;

    public EntityTNTPrimed(World world) {
        super(world);
    }
}
