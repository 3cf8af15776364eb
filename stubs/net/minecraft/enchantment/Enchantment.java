// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.enchantment;

public class Enchantment {
    public static final Enchantment protection = new Enchantment(0);
    public static final Enchantment fireProtection = new Enchantment(1);
    public static final Enchantment blastProtection = new Enchantment(3);
    public static final Enchantment projectileProtection = new Enchantment(4);
    public static final Enchantment thorns = new Enchantment(7);
    public static final Enchantment sharpness = new Enchantment(16);
    public static final Enchantment knockback = new Enchantment(19);
    public static final Enchantment fireAspect = new Enchantment(20);
    public static final Enchantment efficiency = new Enchantment(32);
    public static final Enchantment unbreaking = new Enchantment(34);
    public static final Enchantment fortune = new Enchantment(35);

    /**
     * Only the id is kept here; the real class also holds weight, type and name.
     */
    public final int effectId;

    private Enchantment(int effectId) {
        this.effectId = effectId;
    }
}
