// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.multiplayer;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.C02PacketUseEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class PlayerControllerMP {
    /** The click takes effect at once in the player's own container, the only one the stand-in has. */
    public void windowClick(int windowId, int slotId, int mouseButton, int mode, EntityPlayer player) {
        player.inventoryContainer.slotClick(slotId, mouseButton, mode, player);
    }

    public void attackEntity(EntityPlayer player, Entity target) {
        Minecraft.getMinecraft().getNetHandler().addToSendQueue(new C02PacketUseEntity(target, C02PacketUseEntity.Action.ATTACK));
        player.attackTargetEntityWithCurrentItem(target);
    }

    /**
     * A right click on a block side: a held block is placed against it, unless the spot is taken
     * or the player stands in it.
     */
    public boolean onPlayerRightClick(EntityPlayerSP player, WorldClient world, ItemStack heldStack, BlockPos hitPos, EnumFacing side, Vec3 hitVec) {
        if (heldStack == null || heldStack.stackSize <= 0 || !(heldStack.getItem() instanceof ItemBlock itemBlock)) return false;
        BlockPos pos = world.getBlockState(hitPos).getBlock().isReplaceable(world, hitPos) ? hitPos : hitPos.offset(side);
        if (!world.getBlockState(pos).getBlock().isReplaceable(world, pos)) return false;
        Block block = itemBlock.getBlock();
        AxisAlignedBB box = block.getCollisionBoundingBox(world, pos, block.getDefaultState());
        if (box != null && box.intersectsWith(player.getEntityBoundingBox())) return false;
        world.setBlockState(pos, block.getDefaultState());
        heldStack.stackSize--;
        return true;
    }

    /** An item with a use duration (a sword blocks) starts being used; the stand-in's other items have no use. */
    public boolean sendUseItem(EntityPlayer player, World world, ItemStack stack) {
        if (stack.getMaxItemUseDuration() <= 0) return false;
        player.setItemInUse(stack, stack.getMaxItemUseDuration());
        return true;
    }

    public void onStoppedUsingItem(EntityPlayer player) {
        player.stopUsingItem();
    }

    public boolean isInCreativeMode() {
        return false;
    }

    public float getBlockReachDistance() {
        return 4.5F;
    }

    /** The stand-in plays in survival. */
    public boolean isSpectator() {
        return false;
    }

    public boolean shouldDrawHUD() {
        return true;
    }

    public boolean gameIsSurvivalOrAdventure() {
        return true;
    }
}
