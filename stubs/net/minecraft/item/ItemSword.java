// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.item;

public class ItemSword extends Item {
    private final float attackDamage;

    public ItemSword(Item.ToolMaterial material) {
        this.attackDamage = 4.0F + material.getDamageVsEntity();
        this.maxDamage = material.getMaxUses();
    }

    public float getDamageVsEntity() {
        return attackDamage;
    }

    /** A sword blocks for up to an hour. */
    @Override
    public int getMaxItemUseDuration(ItemStack stack) {
        return 72000;
    }
}
