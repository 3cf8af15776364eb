// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.entity.boss;

/** The boss bar: set while a boss is near, and shown for as many frames as statusBarTime counts down. */
public final class BossStatus {
    /** The boss's health over its maximum, 0 to 1. */
    public static float healthScale;
    public static int statusBarTime;
    public static String bossName;
}
