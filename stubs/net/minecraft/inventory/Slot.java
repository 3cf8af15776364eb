// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.inventory;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

public class Slot {
    /** Null for the crafting slots, which hold their stack themselves. */
    private final InventoryPlayer inventory;
    private final int slotIndex;
    private ItemStack stack;

    public Slot(InventoryPlayer inventory, int index) {
        this.inventory = inventory;
        this.slotIndex = index;
    }

    public ItemStack getStack() {
        return inventory == null ? stack : inventory.getStackInSlot(slotIndex);
    }

    public void putStack(ItemStack stack) {
        if (inventory == null) this.stack = stack;
        else inventory.setInventorySlotContents(slotIndex, stack);
    }
}
