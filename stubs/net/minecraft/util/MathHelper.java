// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

public class MathHelper {
    /**
     * Exact here; the real sin and cos read a 65536-entry table, so results differ slightly.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static float sqrt_float(float value) {
        return (float) Math.sqrt(value);
    }

    public static int floor_double(double value) {
        return (int) Math.floor(value);
    }

    public static double clamp_double(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp_float(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Wraps an angle in degrees into [-180, 180). */
    public static float wrapAngleTo180_float(float value) {
        value %= 360.0F;
        if (value >= 180.0F) value -= 360.0F;
        if (value < -180.0F) value += 360.0F;
        return value;
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int floor_float(float value) {
        return (int) Math.floor(value);
    }

    public static int ceiling_float_int(float value) {
        return (int) Math.ceil(value);
    }
}
