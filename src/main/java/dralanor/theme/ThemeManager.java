/*
 * Keeps global theme state: accent color, chroma and UI scale. Whenever the accent or chroma
 * setter runs, it rebuilds the palette from the current pair, so the palette always matches those
 * two fields. The state helpers replace a color's alpha through ColorUtils to produce overlay
 * colors.
 */
package dralanor.theme;

import lombok.Getter;
import lombok.experimental.UtilityClass;

import dralanor.theme.internal.ColorUtils;

@UtilityClass
public class ThemeManager {
    public static final int DEFAULT_ACCENT_COLOR = 0xFF6750A4;
    public static final float DEFAULT_CHROMA = 0.25f;
    public static final float HOVER_OVERLAY_ALPHA = 0.08f;
    public static final float FOCUS_OVERLAY_ALPHA = 0.1f;
    public static final float PRESSED_OVERLAY_ALPHA = 0.1f;
    public static final float DISABLED_CONTAINER_ALPHA = 0.12f;
    public static final float DRAGGED_OVERLAY_ALPHA = 0.16f;
    public static final float DISABLED_ALPHA = 0.38f;

    @Getter
    private static int accentColor = DEFAULT_ACCENT_COLOR;

    @Getter
    private static Palette palette = Palette.fromAccent(accentColor, DEFAULT_CHROMA);

    @Getter
    private static float chroma = DEFAULT_CHROMA;

    @Getter
    private static float uiScale = 1f;

    public static void setChroma(float value) {
        chroma = Math.clamp(value, 0f, 1f);
        palette = Palette.fromAccent(accentColor, chroma);
    }

    public static void setAccentColor(int color) {
        // Forces full opacity, so 0x336750A4 becomes 0xFF6750A4 before the palette is rebuilt.
        accentColor = color | 0xFF000000;
        palette = Palette.fromAccent(accentColor, chroma);
    }

    public static void setUiScale(float scale) {
        // Clamped, so 2.0 becomes 1.5 and 0.1 becomes 0.3.
        uiScale = Math.clamp(scale, 0.3f, 1.5f);
    }

    public static int scrim(float alpha) {
        return withAlpha(palette.scrim(), alpha);
    }

    public static int disabled(int contentColor) {
        return withAlpha(contentColor, DISABLED_ALPHA);
    }

    /**
     * Pressed takes priority over hovered. A hovered color gets alpha round(0.08 × 255) = 20.
     * Neither state gives fully transparent black.
     */
    public static int stateColor(int contentColor, boolean hovered, boolean pressed) {
        if (pressed) return withAlpha(contentColor, PRESSED_OVERLAY_ALPHA);
        if (hovered) return withAlpha(contentColor, HOVER_OVERLAY_ALPHA);
        return 0x00000000;
    }

    public static int withAlpha(int color, float alpha) {
        return ColorUtils.withAlpha(color, alpha);
    }
}
