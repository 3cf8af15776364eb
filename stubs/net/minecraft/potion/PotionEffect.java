// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.potion;

public class PotionEffect {
    private final int amplifier;

    public int getAmplifier() {
        return amplifier;
    }

    private int potionID;
    private int duration;

    public PotionEffect(int id, int duration, int amplifier) {
        this.potionID = id;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int getPotionID() {
        return potionID;
    }

    /** Ticks left. */
    public int getDuration() {
        return duration;
    }

    public String getEffectName() {
        return Potion.potionTypes[potionID].getName();
    }

    /** One tick less; false once the effect has run out. */
    public boolean onUpdate() {
        if (duration > 0) duration--;
        return duration > 0;
    }
}
