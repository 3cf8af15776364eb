// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List<Slot> inventorySlots = new ArrayList<>();
    public int windowId;
    /** The slots' stacks as the listeners last heard of them. */
    private final List<ItemStack> inventoryItemStacks = new ArrayList<>();
    private final List<ICrafting> crafters = new ArrayList<>();

    public void onCraftGuiOpened(ICrafting listener) {
        crafters.add(listener);
    }

    /** Tells the listeners of each slot whose stack changed since they last heard, with a copy of it. */
    public void detectAndSendChanges() {
        for (int i = 0; i < inventorySlots.size(); i++) {
            ItemStack stack = inventorySlots.get(i).getStack();
            if (i == inventoryItemStacks.size()) inventoryItemStacks.add(null);
            if (ItemStack.areItemStacksEqual(inventoryItemStacks.get(i), stack)) continue;
            inventoryItemStacks.set(i, stack == null ? null : stack.copy());
            for (ICrafting crafter : crafters) crafter.sendSlotContents(this, i, stack == null ? null : stack.copy());
        }
    }

    protected Slot addSlotToContainer(Slot slot) {
        inventorySlots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return inventorySlots.get(index);
    }

    /**
     * Mode 1 quick-moves the slot's stack, mode 2 swaps it with hotbar slot {@code button}, mode 4
     * throws it out: the whole stack with button 1, one item with button 0. Thrown items leave the
     * inventory. Other modes do nothing in the stand-in.
     */
    public void slotClick(int slotId, int button, int mode, EntityPlayer player) {
        Slot slot = getSlot(slotId);
        ItemStack stack = slot.getStack();
        switch (mode) {
            case 1 -> transferStackInSlot(player, slotId);
            case 2 -> {
                slot.putStack(player.inventory.getStackInSlot(button));
                player.inventory.setInventorySlotContents(button, stack);
            }
            case 4 -> {
                if (stack == null) return;
                if (button == 1 || stack.stackSize <= 1) slot.putStack(null);
                else stack.stackSize--;
            }
            default -> {
            }
        }
    }

    /** Shift-click on a slot. */
    protected abstract void transferStackInSlot(EntityPlayer player, int index);
}
