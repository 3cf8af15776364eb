// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

/** 0 crafting result, 1-4 crafting grid, 5-8 armour (helmet first), 9-35 storage grid, 36-44 hotbar. */
public class ContainerPlayer extends Container {
    public ContainerPlayer(InventoryPlayer inventory) {
        for (int i = 0; i < 5; i++) addSlotToContainer(new Slot(null, i));
        for (int i = 0; i < 4; i++) addSlotToContainer(new Slot(inventory, 39 - i));
        for (int i = 9; i < 36; i++) addSlotToContainer(new Slot(inventory, i));
        for (int i = 0; i < 9; i++) addSlotToContainer(new Slot(inventory, i));
    }

    /**
     * Armour goes to its armour slot when that is empty; otherwise the storage grid goes to the
     * hotbar, the hotbar to the storage grid, and crafting and armour slots to either. The stack
     * moves whole to the first empty slot of that range, or stays where it is.
     */
    @Override
    protected void transferStackInSlot(EntityPlayer player, int index) {
        Slot slot = getSlot(index);
        ItemStack stack = slot.getStack();
        if (stack == null) return;
        int target;
        if (index >= 9 && stack.getItem() instanceof ItemArmor armor && getSlot(5 + armor.armorType).getStack() == null) target = 5 + armor.armorType;
        else if (index < 9) target = firstEmpty(9, 45);
        else if (index < 36) target = firstEmpty(36, 45);
        else target = firstEmpty(9, 36);
        if (target < 0) return;
        getSlot(target).putStack(stack);
        slot.putStack(null);
    }

    private int firstEmpty(int from, int to) {
        for (int i = from; i < to; i++) {
            if (getSlot(i).getStack() == null) return i;
        }
        return -1;
    }
}
