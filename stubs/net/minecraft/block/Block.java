// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
    public float slipperiness = 0.6F;
    private final Material blockMaterial;
    private final IBlockState defaultState = () -> this;
    /** Block-local bounds; the stand-in's blocks are full cubes. */
    private final double minX = 0.0, minY = 0.0, minZ = 0.0, maxX = 1.0, maxY = 1.0, maxZ = 1.0;

    public Block(Material material) {
        this.blockMaterial = material;
    }

    public Material getMaterial() {
        return blockMaterial;
    }

    public IBlockState getDefaultState() {
        return defaultState;
    }

    /** The stand-in's blocks have fixed bounds. */
    public void setBlockBoundsBasedOnState(IBlockAccess world, BlockPos pos) {
    }

    public double getBlockBoundsMinX() {
        return minX;
    }

    public double getBlockBoundsMinY() {
        return minY;
    }

    public double getBlockBoundsMinZ() {
        return minZ;
    }

    public double getBlockBoundsMaxX() {
        return maxX;
    }

    public double getBlockBoundsMaxY() {
        return maxY;
    }

    public double getBlockBoundsMaxZ() {
        return maxZ;
    }

    public boolean isReplaceable(World world, BlockPos pos) {
        return blockMaterial.isReplaceable();
    }

    /** The box entities collide with in world coordinates, or null when they pass through. */
    public AxisAlignedBB getCollisionBoundingBox(World world, BlockPos pos, IBlockState state) {
        return blockMaterial.blocksMovement() ? getBoundingBox(pos) : null;
    }

    /** The outline box in world coordinates. */
    public AxisAlignedBB getBoundingBox(BlockPos pos) {
        return new AxisAlignedBB(pos.getX() + minX, pos.getY() + minY, pos.getZ() + minZ, pos.getX() + maxX, pos.getY() + maxY, pos.getZ() + maxZ);
    }
}
