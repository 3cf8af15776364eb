/*
 * Pure functions that a target highlight uses to place and colour its crystal points. They give
 * the radius from the entity's width, each point's angle and height from the time and the fade,
 * and colour helpers that forward to the theme and animation utilities. Points are addressed by
 * one index from 0 to 17: index / 6 picks the ring, and index % 6 picks the slot within it.
 */
package dralanor.render.group_k;

import dralanor.render.group_d.ColorAnimation;
import dralanor.theme.internal.ColorUtils;

/**
 * Layout of the crystal ring: 18 points in three rings of six at a quarter, half and three
 * quarters of the target's height, turning in alternate directions. Alpha is the effect's fade,
 * 0 to 1.
 */
public final class TargetESPMath {
    private static final float TAU = (float) (Math.PI * 2);
    private static final int RINGS = 3;
    private static final int POINTS_PER_RING = 6;
    private static final long TURN_MILLIS = 4000L;

    private TargetESPMath() {
    }

    /**
     * A player (width 0.6) gets a radius of 0.65.
     */
    public static float ringRadius(float entityWidth) {
        return entityWidth * 0.5f + 0.35f;
    }

    /**
     * The ring starts half as wide again and closes in as the effect appears.
     */
    public static float ringScale(float alpha) {
        return 1.5f - 0.5f * alpha;
    }

    /**
     * Alpha above 1 is clamped.
     */
    public static int withAlpha(int argb, float alpha) {
        return ColorUtils.withAlpha(argb, alpha);
    }

    public static int blendColor(int from, int to, float t) {
        return ColorAnimation.blendColors(from, to, t);
    }

    /**
     * RGB times the factor, clamped to 255; the alpha is kept.
     */
    public static int shadeColor(int argb, float factor) {
        return ColorUtils.argb(ColorUtils.alpha(argb), shade(ColorUtils.red(argb), factor), shade(ColorUtils.green(argb), factor), shade(ColorUtils.blue(argb), factor));
    }

    private static int shade(int channel, float factor) {
        // Math.round gives an int, which is clamped to a byte channel, so factors above 1
        // brighten: 200 times 1.5 is 300, clamped to 255.
        return Math.clamp(Math.round(channel * factor), 0, 255);
    }

    /**
     * Half size at alpha 0, full size at 1.
     */
    public static float scaledSize(float size, float alpha) {
        return size * (0.5f + 0.5f * alpha);
    }

    /**
     * One turn every 4 seconds, and an extra half turn while the effect fades. The rings are
     * offset by a third of the spacing, so no two points line up vertically.
     */
    public static float ringAngle(int index, long timeMs, float alpha) {
        int ring = index / POINTS_PER_RING;
        // Odd rings turn the other way from even ones.
        float direction = ring % 2 == 0 ? 1f : -1f;
        // Each slot is 60 degrees apart, and each ring adds a third of that. Index 8 is ring 1,
        // slot 2, so its base is (2 + 1/3) times 60, which is 140 degrees.
        float base = (index % POINTS_PER_RING + ring / (float) RINGS) * TAU / POINTS_PER_RING;
        // Taking the time modulo the period keeps the fraction between 0 and 1 at any uptime; 5000
        // ms is a quarter turn. The fade term adds PI at alpha 0 and nothing at alpha 1.
        float turn = TAU * (timeMs % TURN_MILLIS) / TURN_MILLIS + (1f - alpha) * (float) Math.PI;
        return base + direction * turn;
    }

    public static float ringHeight(int index, float entityHeight) {
        // Integer division picks the ring, so indices 0 to 5 sit at a quarter of the height, 6 to
        // 11 at half and 12 to 17 at three quarters. A height of 1.8 gives 0.45, 0.9 and 1.35.
        return entityHeight * (index / POINTS_PER_RING + 1) / (RINGS + 1);
    }
}
