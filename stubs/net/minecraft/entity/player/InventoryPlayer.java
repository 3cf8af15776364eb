// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    /** 0-8 the hotbar, 9-35 the storage grid. */
    public ItemStack[] mainInventory = new ItemStack[36];
    /** 0 boots, 1 leggings, 2 chestplate, 3 helmet. */
    public ItemStack[] armorInventory = new ItemStack[4];
    /** The held hotbar slot, 0-8. */
    public int currentItem;

    /** 0-35 the main inventory, 36-39 the armour. */
    public ItemStack getStackInSlot(int index) {
        return index < mainInventory.length ? mainInventory[index] : armorInventory[index - mainInventory.length];
    }

    public void setInventorySlotContents(int index, ItemStack stack) {
        if (index < mainInventory.length) mainInventory[index] = stack;
        else armorInventory[index - mainInventory.length] = stack;
    }
}
