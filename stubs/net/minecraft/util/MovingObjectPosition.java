// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class MovingObjectPosition {
    public MovingObjectType typeOfHit;
    public EnumFacing sideHit;
    public Vec3 hitVec;
    private BlockPos blockPos;

    public MovingObjectPosition(Vec3 hitVec, EnumFacing side, BlockPos blockPos) {
        this.typeOfHit = MovingObjectType.BLOCK;
        this.hitVec = hitVec;
        this.sideHit = side;
        this.blockPos = blockPos;
    }

    /**
     * The entity is dropped here; the real class keeps it in entityHit.
     */
    public MovingObjectPosition(Entity entity, Vec3 hitVec) {
        this.typeOfHit = MovingObjectType.ENTITY;
        this.hitVec = hitVec;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public enum MovingObjectType {
        BLOCK,
        ENTITY
    }
}
