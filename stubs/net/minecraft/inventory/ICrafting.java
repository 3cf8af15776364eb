// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/** Hears of the slots of a container that changed. */
public interface ICrafting {
    void sendSlotContents(Container container, int slot, ItemStack stack);
}
