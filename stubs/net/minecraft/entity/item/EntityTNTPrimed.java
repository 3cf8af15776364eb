// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** Lit TNT: it counts its fuse down each tick and is gone when the fuse runs out. */
public class EntityTNTPrimed extends Entity {
    /** Ticks until it explodes. */
    public int fuse = 80;

    public EntityTNTPrimed(World world, double x, double y, double z, EntityLivingBase igniter) {
        super(world);
        setPosition(x, y, z);
        prevPosX = x;
        prevPosY = y;
        prevPosZ = z;
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        if (fuse-- <= 0) setDead();
    }
}
