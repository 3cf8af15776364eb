// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class BlockPos extends Vec3i {
    public static final BlockPos ORIGIN = new BlockPos(0, 0, 0);

    private static final int BITS_XZ = 26;
    private static final int BITS_Y = 12;
    private static final long MASK_XZ = (1L << BITS_XZ) - 1;
    private static final long MASK_Y = (1L << BITS_Y) - 1;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super(x, y, z);
    }

    public BlockPos(Entity entity) {
        this(entity.posX, entity.posY, entity.posZ);
    }

    public BlockPos add(int x, int y, int z) {
        return new BlockPos(getX() + x, getY() + y, getZ() + z);
    }

    public BlockPos add(Vec3i vec) {
        return add(vec.getX(), vec.getY(), vec.getZ());
    }

    public BlockPos offset(EnumFacing facing) {
        return add(facing.getDirectionVec());
    }

    /** Packs x and z into 26 bits each and y into 12 bits. */
    public long toLong() {
        return ((long) getX() & MASK_XZ) << (BITS_Y + BITS_XZ) | ((long) getY() & MASK_Y) << BITS_XZ | (long) getZ() & MASK_XZ;
    }

    public static BlockPos fromLong(long serialized) {
        int x = (int) (serialized << (64 - BITS_XZ - BITS_Y - BITS_XZ) >> (64 - BITS_XZ));
        int y = (int) (serialized << (64 - BITS_Y - BITS_XZ) >> (64 - BITS_Y));
        int z = (int) (serialized << (64 - BITS_XZ) >> (64 - BITS_XZ));
        return new BlockPos(x, y, z);
    }
}
