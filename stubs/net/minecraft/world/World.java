// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.storage.WorldInfo;

/** A small world: the blocks that were set, air everywhere else. */
public abstract class World implements IBlockAccess {
    public final List<Entity> loadedEntityList = new ArrayList<>();

    public boolean spawnEntityInWorld(Entity entity) {
        loadedEntityList.add(entity);
        return true;
    }

    public Entity getEntityByID(int id) {
        for (Entity entity : loadedEntityList) {
            if (entity.getEntityId() == id) return entity;
        }
        return null;
    }

    /** One tick of every loaded entity. */
    public void updateEntities() {
        for (Entity entity : new ArrayList<>(loadedEntityList)) {
            entity.lastTickPosX = entity.posX;
            entity.lastTickPosY = entity.posY;
            entity.lastTickPosZ = entity.posZ;
            entity.onUpdate();
        }
        loadedEntityList.removeIf(entity -> entity.isDead);
    }

    private final Map<BlockPos, IBlockState> blocks = new HashMap<>();

    /** The stand-in's world is all loaded. */
    public boolean isBlockLoaded(BlockPos pos) {
        return true;
    }

    @Override
    public IBlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.air.getDefaultState());
    }

    public boolean setBlockState(BlockPos pos, IBlockState state) {
        if (state.getBlock() == Blocks.air) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    /** The collision boxes of the blocks that intersect the given box. */
    public List<AxisAlignedBB> getCollidingBoundingBoxes(Entity entity, AxisAlignedBB bb) {
        // Only block boxes are gathered here; the real method also adds the collision boxes of
        // nearby entities such as boats, and the world border.
        List<AxisAlignedBB> boxes = new ArrayList<>();
        for (Map.Entry<BlockPos, IBlockState> entry : blocks.entrySet()) {
            AxisAlignedBB box = entry.getValue().getBlock().getCollisionBoundingBox(this, entry.getKey(), entry.getValue());
            if (box != null && box.intersectsWith(bb)) boxes.add(box);
        }
        return boxes;
    }

    public boolean isMaterialInBB(AxisAlignedBB bb, Material material) {
        for (Map.Entry<BlockPos, IBlockState> entry : blocks.entrySet()) {
            if (entry.getValue().getBlock().getMaterial() == material && new AxisAlignedBB(entry.getKey()).intersectsWith(bb)) return true;
        }
        return false;
    }

    public boolean isAnyLiquid(AxisAlignedBB bb) {
        return isMaterialInBB(bb, Material.water) || isMaterialInBB(bb, Material.lava);
    }

    /** The nearest block outline the segment crosses, or null. */
    public MovingObjectPosition rayTraceBlocks(Vec3 start, Vec3 end, boolean stopOnLiquid, boolean ignoreBlockWithoutBoundingBox, boolean returnLastUncollidableBlock) {
        // returnLastUncollidableBlock is ignored, so a miss always gives null here; in the real
        // world that flag makes a miss return a MISS result at the last block passed.
        MovingObjectPosition nearest = null;
        for (Map.Entry<BlockPos, IBlockState> entry : blocks.entrySet()) {
            Block block = entry.getValue().getBlock();
            if (block.getMaterial().isLiquid() && !stopOnLiquid) continue;
            if (ignoreBlockWithoutBoundingBox && block.getCollisionBoundingBox(this, entry.getKey(), entry.getValue()) == null) continue;
            MovingObjectPosition hit = block.getBoundingBox(entry.getKey()).calculateIntercept(start, end);
            if (hit != null && (nearest == null || start.distanceToSqr(hit.hitVec) < start.distanceToSqr(nearest.hitVec))) {
                nearest = new MovingObjectPosition(hit.hitVec, hit.sideHit, entry.getKey());
            }
        }
        return nearest;
    }

    public static boolean doesBlockHaveSolidTopSurface(IBlockAccess world, BlockPos pos) {
        Block block = world.getBlockState(pos).getBlock();
        return block.getMaterial().blocksMovement() && block.getBlockBoundsMaxY() >= 1.0;
    }

    private final Scoreboard worldScoreboard = new Scoreboard();
    private final WorldInfo worldInfo = new WorldInfo();

    public Scoreboard getScoreboard() {
        return worldScoreboard;
    }

    public WorldInfo getWorldInfo() {
        return worldInfo;
    }
}
