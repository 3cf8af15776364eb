/*
 * Keeps one shared GlyphFont for each face and weight pair in nested enum maps, keyed by face and
 * then by weight, so every caller asking for the same pair shares one atlas and one glyph cache.
 */
package dralanor.render.group_e;

import java.awt.Font;
import java.util.EnumMap;
import java.util.Map;

import dralanor.features.hud.FontFace;
import dralanor.features.hud.FontWeight;
import dralanor.theme.ThemeWeights;

/**
 * One GlyphFont per face and weight, made on first use from the JDK's sans-serif font at the
 * face's base size; semi-bold and heavier use its bold style.
 */
public final class FontFamily {
    private static final Map<FontFace, Map<FontWeight, GlyphFont>> FONTS = new EnumMap<>(FontFace.class);

    private FontFamily() {
    }

    /**
     * Synchronized, so two threads asking for the same pair cannot both build a font; the two
     * computeIfAbsent calls create the inner map and the font only when they are absent. The font
     * is made at size 1 and resized with deriveFont, which takes a float, so fractional base sizes
     * are kept.
     */
    public static synchronized GlyphFont resolve(FontFace face, FontWeight weight) {
        return FONTS.computeIfAbsent(face, f -> new EnumMap<>(FontWeight.class)).computeIfAbsent(weight,
                w -> new GlyphFont(new Font(Font.SANS_SERIF, w.getWeight() >= ThemeWeights.WEIGHT_600 ? Font.BOLD : Font.PLAIN, 1)
                        .deriveFont(face.getBaseSize())));
    }
}
