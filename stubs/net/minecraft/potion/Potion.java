// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.potion;

public class Potion {
    public static final Potion[] potionTypes = new Potion[32];
    public static final Potion moveSpeed = new Potion(1, "potion.moveSpeed", false);
    public static final Potion jump = new Potion(8, "potion.jump", false);

    public final int id;
    private final String name;
    private final boolean badEffect;

    protected Potion(int id, String name, boolean badEffect) {
        this.id = id;
        this.name = name;
        this.badEffect = badEffect;
        potionTypes[id] = this;
    }

    /** The translation key, e.g. "potion.moveSpeed". */
    public String getName() {
        return name;
    }

    public boolean isBadEffect() {
        return badEffect;
    }

    /** The time left as m:ss, e.g. 1:05 for 1300 ticks. */
    public static String getDurationString(PotionEffect effect) {
        int seconds = effect.getDuration() / 20;
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    public static final Potion hunger = new Potion(17, "potion.hunger", true);
    public static final Potion poison = new Potion(19, "potion.poison", true);
    public static final Potion wither = new Potion(20, "potion.wither", true);
}
