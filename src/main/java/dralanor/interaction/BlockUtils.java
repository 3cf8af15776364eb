/*
 * Wraps the client's world and player controller for reading blocks and placing them by
 * right-click. Lookups go through getBlockState, which returns null while no world is loaded, and
 * the other readers turn that null into null, air, FULL_CUBE or false. Placement reads the stack
 * in the slot HotbarManager reports as active, right-clicks the traced face, then clears a used-up
 * slot or restarts the held-item animation. placeBlockWithSwing also falls back to using the item
 * on its own when the block click fails.
 */
package dralanor.interaction;

import java.util.function.BooleanSupplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

import dralanor.core.MinecraftAccess;
import dralanor.utilities.HotbarManager;

public class BlockUtils implements MinecraftAccess {
    public static final AxisAlignedBB FULL_CUBE = new AxisAlignedBB(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);

    /**
     * Returns false without touching the inventory when the controller rejects the click;
     * prevCount is read beforehand so a change in stack size can be seen afterwards.
     */
    public static boolean rightClickWithHeldItem(MovingObjectPosition blockTrace) {
        ItemStack held = mc.thePlayer.inventory.getStackInSlot(HotbarManager.INSTANCE.getActiveSlot());
        int prevCount = held == null ? 0 : held.stackSize;

        if (!mc.playerController.onPlayerRightClick(mc.thePlayer, mc.theWorld, held, blockTrace.getBlockPos(), blockTrace.sideHit, blockTrace.hitVec)) {
            return false;
        }

        // A click that used up the last item leaves the slot empty rather than holding a zero-size
        // stack; otherwise the equip animation restarts when the count changed or in creative
        // mode.
        if (held != null && held.stackSize == 0) {
            mc.thePlayer.inventory.mainInventory[HotbarManager.INSTANCE.getActiveSlot()] = null;
        } else if (held != null && (held.stackSize != prevCount || mc.playerController.isInCreativeMode())) {
            mc.entityRenderer.itemRenderer.resetEquippedProgress();
        }
        return true;
    }

    public static AxisAlignedBB getCollisionBox(IBlockState state, BlockPos pos) {
        Block block = state.getBlock();
        // This must run first, because the block's min and max getters return the bounds this call
        // sets for the state at pos.
        block.setBlockBoundsBasedOnState(mc.theWorld, pos);

        AxisAlignedBB bounds = new AxisAlignedBB(block.getBlockBoundsMinX(), block.getBlockBoundsMinY(), block.getBlockBoundsMinZ(), block.getBlockBoundsMaxX(), block.getBlockBoundsMaxY(), block.getBlockBoundsMaxZ());
        // For example, a block whose bounds have zero height gives FULL_CUBE, so callers never get
        // a flat or empty box.
        return bounds.getXsize() <= 0.0 || bounds.getYsize() <= 0.0 || bounds.getZsize() <= 0.0 ? FULL_CUBE : bounds;
    }

    public static BlockPos getAdjacentPos(MovingObjectPosition blockTrace) {
        return blockTrace.getBlockPos().offset(blockTrace.sideHit);
    }

    public static Block getBlock(BlockPos pos) {
        IBlockState state = getBlockState(pos);
        return state == null ? null : state.getBlock();
    }

    public static boolean isAirAt(BlockPos pos) {
        Block block = getBlock(pos);
        return block == null || block.getMaterial() == Material.air;
    }

    public static IBlockState getBlockStateOrAir(BlockPos pos) {
        IBlockState state = getBlockState(pos);
        return state != null ? state : Blocks.air.getDefaultState();
    }

    public static void placeBlock(MovingObjectPosition blockTrace) {
        placeBlockWithSwing(blockTrace, () -> true, () -> true, SwingMode.DO_NOT_HIDE);
    }

    public static boolean canReplace(IBlockState state, BlockPos pos, ItemStack stack) {
        return state.getBlock().isReplaceable(mc.theWorld, pos);
    }

    public static IBlockState getBlockState(BlockPos pos) {
        if (mc.theWorld == null) {
            return null;
        } else {
            return mc.theWorld.getBlockState(pos);
        }
    }

    /**
     * The swing suppliers are read only after a success, one after a block click and one after the
     * item-use fallback; swingMode.swing performs the swing.
     */
    public static void placeBlockWithSwing(MovingObjectPosition blockTrace, BooleanSupplier shouldSwingOnBlockPlace, BooleanSupplier shouldSwingOnItemUse, SwingMode swingMode) {
        ItemStack held = mc.thePlayer.inventory.getStackInSlot(HotbarManager.INSTANCE.getActiveSlot());
        int prevCount = held == null ? 0 : held.stackSize;

        if (mc.playerController.onPlayerRightClick(mc.thePlayer, mc.theWorld, held, blockTrace.getBlockPos(), blockTrace.sideHit, blockTrace.hitVec)) {
            if (shouldSwingOnBlockPlace.getAsBoolean()) {
                swingMode.swing();
            }
            if (held != null && held.stackSize == 0) {
                mc.thePlayer.inventory.mainInventory[HotbarManager.INSTANCE.getActiveSlot()] = null;
                return;
            }
            if (held != null && (held.stackSize != prevCount || mc.playerController.isInCreativeMode())) {
                mc.entityRenderer.itemRenderer.resetEquippedProgress();
            }
            return;
        }

        // With an empty hand there is no item to use, so a rejected block click ends here.
        if (held == null) {
            return;
        }

        if (mc.playerController.sendUseItem(mc.thePlayer, mc.theWorld, held)) {
            if (shouldSwingOnItemUse.getAsBoolean()) {
                swingMode.swing();
            }
            mc.entityRenderer.itemRenderer.resetEquippedProgress2();
        }
    }

    public static AxisAlignedBB getBoundingBox(BlockPos pos) {
        IBlockState state = getBlockState(pos);
        // Air and a missing world both give FULL_CUBE instead of a zero-size box.
        if (state == null || state.getBlock().getMaterial() == Material.air) {
            return FULL_CUBE;
        }
        return getCollisionBox(state, pos);
    }

    public static boolean isSlabOrStairs(Block block) {
        return block instanceof BlockSlab || block instanceof BlockStairs;
    }

    public static boolean hasSolidTop(BlockPos pos) {
        // The null check returns false while no world is loaded, before the World call reads
        // mc.theWorld.
        return getBlockState(pos) != null && World.doesBlockHaveSolidTopSurface(mc.theWorld, pos);
    }
}
