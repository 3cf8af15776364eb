// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.item;

import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.ResourceLocation;

public class Item {
    public static final RegistryNamespaced<ResourceLocation, Item> itemRegistry = new RegistryNamespaced<>();

    static {
        registerItems();
    }

    String displayName;
    /** The uses before the item breaks; 0 for items that don't wear. */
    protected int maxDamage;

    /** Fills the registry when the item classes load, so names resolve before any item is touched. */
    private static void registerItems() {
        registerItem("iron_sword", "Iron Sword", new ItemSword(ToolMaterial.IRON));
        registerItem("diamond_sword", "Diamond Sword", new ItemSword(ToolMaterial.EMERALD));
        registerItem("diamond_pickaxe", "Diamond Pickaxe", new ItemPickaxe(ToolMaterial.EMERALD));
        registerItem("diamond_axe", "Diamond Axe", new ItemAxe(ToolMaterial.EMERALD));
        registerItem("diamond_shovel", "Diamond Shovel", new ItemSpade(ToolMaterial.EMERALD));
        registerItem("bow", "Bow", new ItemBow());
        registerItem("iron_helmet", "Iron Helmet", new ItemArmor(2, 0));
        registerItem("water_bucket", "Water Bucket", new ItemBucket());
        registerItem("golden_apple", "Golden Apple", new Item());
        registerItem("skull", "Skull", new Item());
        registerItem("string", "String", new Item());
        registerItem("stick", "Stick", new Item());
        registerItem("coal", "Coal", new Item());
        registerItem("iron_ingot", "Iron Ingot", new Item());
        registerItem("gold_ingot", "Gold Ingot", new Item());
        registerItem("diamond", "Diamond", new Item());
        registerItem("emerald", "Emerald", new Item());
    }

    private static void registerItem(String name, String displayName, Item item) {
        item.displayName = displayName;
        itemRegistry.putObject(new ResourceLocation(name), item);
    }

    public enum ToolMaterial {
        IRON(250, 2.0F, 6.0F),
        EMERALD(1561, 3.0F, 8.0F);

        private final int maxUses;
        private final float damageVsEntity;
        private final float efficiencyOnProperMaterial;

        ToolMaterial(int maxUses, float damageVsEntity, float efficiencyOnProperMaterial) {
            this.maxUses = maxUses;
            this.damageVsEntity = damageVsEntity;
            this.efficiencyOnProperMaterial = efficiencyOnProperMaterial;
        }

        public int getMaxUses() {
            return maxUses;
        }

        public float getDamageVsEntity() {
            return damageVsEntity;
        }

        public float getEfficiencyOnProperMaterial() {
            return efficiencyOnProperMaterial;
        }
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getMaxItemUseDuration(ItemStack stack) {
        return 0;
    }
}
