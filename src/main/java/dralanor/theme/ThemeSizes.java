/*
 * Holds float spacing constants and a helper that caps a corner radius by the size of a box.
 */
package dralanor.theme;

public final class ThemeSizes {
    private ThemeSizes() {
    }

    public static final float SIZE_0 = 0.0f;
    public static final float SIZE_4 = 4.0f;
    public static final float SIZE_8 = 8.0f;
    public static final float SIZE_12 = 12.0f;
    public static final float SIZE_16 = 16.0f;
    public static final float SIZE_20 = 20.0f;
    public static final float SIZE_28 = 28.0f;
    public static final float SIZE_32 = 32.0f;
    public static final float SIZE_48 = 48.0f;
    public static final float SIZE_UNBOUNDED = Float.MAX_VALUE;

    // A radius never exceeds half of the shorter side.
    public static float limitRadius(float radius, float width, float height) {
        // For a radius of 16 on a 100×20 box, the result is min(16, 10) = 10. Passing
        // SIZE_UNBOUNDED always yields half the shorter side.
        return Math.min(radius, Math.min(width, height) / 2.0f);
    }
}
