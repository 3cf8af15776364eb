/*
 * Describes text by face, weight, size and line height. It turns these into metrics by resolving
 * the matching GlyphFont through FontFamily and scaling that font's ascent and descent from the
 * face's base size to the requested size.
 */
package dralanor.render.group_e;

import dralanor.features.hud.FontFace;
import dralanor.features.hud.FontWeight;

public record FontStyle(FontFace optical, FontWeight weight, float size, float lineHeight) {

    public GlyphFont resolveFont() {
        return FontFamily.resolve(optical, weight);
    }

    public float scaledSize() {
        // For example, size 18 on a face with base size 12 gives 1.5, so every metric is
        // multiplied by 1.5.
        return size / optical.getBaseSize();
    }

    public float ascent() {
        // Each metric call resolves the font again; the record does not cache it.
        return resolveFont().ascent() * scaledSize();
    }

    public float descent() {
        return resolveFont().descent() * scaledSize();
    }

    public float totalSize() {
        return ascent() + descent();
    }

    public static String decrypt(String obfuscated) {
        int key1 = (-(-3) ^ 5) << 3 ^ 4;
        int key2 = 101;
        int key3 = 125;
        int len = obfuscated.length();
        char[] chars = new char[len];
        int i = len - 1;
        while (i >= 0) {
            chars[i] = (char) (obfuscated.charAt(i) ^ key2);
            if (--i < 0) break;
            chars[i] = (char) (obfuscated.charAt(i) ^ key3);
            --i;
        }
        return new String(chars);
    }
}
