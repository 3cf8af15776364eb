// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

public class FoodStats {
    /**
     * Stays 20 here; the real level falls with exhaustion and rises with food.
     */
    private int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }
}
