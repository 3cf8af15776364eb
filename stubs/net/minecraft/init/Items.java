// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class Items {
    public static final Item iron_sword = get("iron_sword");
    public static final Item diamond_sword = get("diamond_sword");
    public static final Item diamond_pickaxe = get("diamond_pickaxe");
    public static final Item diamond_axe = get("diamond_axe");
    public static final Item diamond_shovel = get("diamond_shovel");
    public static final Item bow = get("bow");
    public static final Item iron_helmet = get("iron_helmet");
    public static final Item water_bucket = get("water_bucket");
    public static final Item golden_apple = get("golden_apple");
    public static final Item skull = get("skull");
    public static final Item string = get("string");
    public static final Item stick = get("stick");
    public static final Item coal = get("coal");
    public static final Item iron_ingot = get("iron_ingot");
    public static final Item gold_ingot = get("gold_ingot");
    public static final Item diamond = get("diamond");
    public static final Item emerald = get("emerald");

    private static Item get(String name) {
        return Item.itemRegistry.getObject(new ResourceLocation(name));
    }
}
