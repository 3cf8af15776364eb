/*
 * Maps an elevation level to an alpha value and to a palette surface role, clamping the level to
 * 0–5 in both so out-of-range levels take the nearest end.
 */
package dralanor.theme;

import lombok.experimental.UtilityClass;

@UtilityClass
public class AlphaLevels {
    public static final float[] levels = {0f, 1f, 3f, 6f, 8f, 12f};

    public static float getLevel(int level) {
        return levels[Math.clamp(level, 0, levels.length - 1)];
    }

    public static int surfaceForLevel(int level, Palette palette) {
        // After clamping, default only catches 0; level 9 clamps to 5 and shares
        // surfaceContainerHighest with 4.
        return switch (Math.clamp(level, 0, 5)) {
            default -> palette.surface();
            case 1 -> palette.surfaceContainerLow();
            case 2 -> palette.surfaceContainer();
            case 3 -> palette.surfaceContainerHigh();
            case 4, 5 -> palette.surfaceContainerHighest();
        };
    }
}
