// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.enchantment;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;

public class EnchantmentHelper {
    /** The stand-in's entities wear no enchanted armour. */
    public static int getDepthStriderModifier(Entity entity) {
        return 0;
    }

    /** The stand-in's item stacks carry no enchantments. */
    public static int getEnchantmentLevel(int enchantmentId, ItemStack stack) {
        return 0;
    }
}
