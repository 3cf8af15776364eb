// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.item;

public class ItemArmor extends Item {
    public final int damageReduceAmount;
    /** 0 helmet, 1 chestplate, 2 leggings, 3 boots. */
    public final int armorType;

    public ItemArmor(int damageReduceAmount, int armorType) {
        this.damageReduceAmount = damageReduceAmount;
        this.armorType = armorType;
    }
}
