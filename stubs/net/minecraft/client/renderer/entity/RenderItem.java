// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.item.ItemStack;

/** Draws nothing. */
public class RenderItem {
    public void renderItemAndEffectIntoGUI(ItemStack stack, int x, int y) {
    }
}
