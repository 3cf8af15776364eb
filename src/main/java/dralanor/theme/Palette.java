/*
 * Turns one accent colour into every dark-theme role colour. Only the accent's hue is used, and
 * chroma01 sets how colourful the result is. Five tonal palettes built on that hue, plus a fixed
 * error palette, are each sampled at fixed tones: onSurface and similar roles take 80 or 90, and
 * the surface levels take 6 up to 22.
 */
package dralanor.theme;

import dralanor.theme.internal.Hct;
import dralanor.theme.internal.TonalPalette;

/**
 * Dark colour scheme built from one accent colour: tonal palettes share the accent's hue (the
 * tertiary one turned by 60 degrees) and each role takes a fixed tone of one of them.
 */
public record Palette(int primary, int onPrimary, int secondary, int secondaryContainer, int onSecondaryContainer,
                      int tertiary, int error, int errorContainer, int onErrorContainer,
                      int surface, int surfaceContainerLow, int surfaceContainer, int surfaceContainerHigh,
                      int surfaceContainerHighest, int onSurface, int onSurfaceVariant, int outline, int outlineVariant,
                      int inverseSurface, int inverseOnSurface, int scrim) {

    /**
     * The chroma of the primary palette is 144 times chroma01, so the default 0.25 gives 36; the
     * other palettes keep their share of it (secondary 16, tertiary 24, neutral 4, neutral variant 8
     * at the default).
     */
    public static Palette fromAccent(int accentArgb, float chroma01) {
        // The accent's own chroma and tone are dropped, so two accents with the same hue give the
        // same palette.
        double hue = Hct.fromArgb(accentArgb).getHue();
        // A chroma01 of 0 gives chroma 0 in every accent-based palette.
        double chroma = 144.0 * chroma01;
        TonalPalette primary = TonalPalette.fromHueAndChroma(hue, chroma);
        TonalPalette secondary = TonalPalette.fromHueAndChroma(hue, chroma / 2.25);
        TonalPalette tertiary = TonalPalette.fromHueAndChroma(hue + 60.0, chroma / 1.5);
        TonalPalette neutral = TonalPalette.fromHueAndChroma(hue, chroma / 9.0);
        TonalPalette neutralVariant = TonalPalette.fromHueAndChroma(hue, chroma / 4.5);
        // The error palette does not follow the accent: its hue is fixed at 25 and its chroma at
        // 84.
        TonalPalette error = TonalPalette.fromHueAndChroma(25.0, 84.0);
        // The arguments follow the order of the record's components. inverseSurface reuses neutral
        // tone 90, the same as onSurface, and scrim is opaque black.
        return new Palette(
                primary.cachedArgbAtTone(80), primary.cachedArgbAtTone(20),
                secondary.cachedArgbAtTone(80), secondary.cachedArgbAtTone(30), secondary.cachedArgbAtTone(90),
                tertiary.cachedArgbAtTone(80),
                error.cachedArgbAtTone(80), error.cachedArgbAtTone(30), error.cachedArgbAtTone(90),
                neutral.cachedArgbAtTone(6), neutral.cachedArgbAtTone(10), neutral.cachedArgbAtTone(12),
                neutral.cachedArgbAtTone(17), neutral.cachedArgbAtTone(22), neutral.cachedArgbAtTone(90),
                neutralVariant.cachedArgbAtTone(80), neutralVariant.cachedArgbAtTone(60), neutralVariant.cachedArgbAtTone(30),
                neutral.cachedArgbAtTone(90), neutral.cachedArgbAtTone(20), 0xFF000000);
    }
}
