/*
 * Holds a fixed hue and chroma and produces colors at chosen tones through the Hct solver.
 * cachedArgbAtTone memoizes results per integer tone in argbByTone, while argbAtTone and getHct
 * solve afresh on every call and accept fractional tones. fromArgb takes the hue and chroma
 * measured from an existing color.
 */
package dralanor.theme.internal;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public final class TonalPalette {

    @Getter
    private final double hue;
    @Getter
    private final double chroma;
    @Getter
    private final Map<Integer, Integer> argbByTone = new HashMap<>();

    public Hct getHct(double tone) {
        return Hct.fromHueChromaTone(hue, chroma, tone);
    }

    public static TonalPalette fromHueAndChroma(double hue, double chroma) {
        return new TonalPalette(hue, chroma);
    }

    public static TonalPalette fromArgb(int argb) {
        Hct hct = Hct.fromArgb(argb);
        return new TonalPalette(hct.getHue(), hct.getChroma());
    }

    /**
     * Results are cached per integer tone in argbByTone. Only the first call for a tone runs the
     * solver.
     */
    public int cachedArgbAtTone(int tone) {
        // Calling this with 40 twice runs the solver once; the second call reads the stored value.
        return argbByTone.computeIfAbsent(tone, t -> Hct.fromHueChromaTone(hue, chroma, t).getArgb());
    }

    public int argbAtTone(double tone) {
        // Not cached, so each call runs the full chroma and lightness search.
        return Hct.fromHueChromaTone(hue, chroma, tone).getArgb();
    }

    private TonalPalette(double hue, double chroma) {
        this.hue = hue;
        this.chroma = chroma;
    }

    // XORs the characters from the end, alternating between two keys.
    public static String decrypt(String s) {
        int unusedKey = (5 >> 1 ^ 5) << 4 ^ 6;
        int length = s.length();
        char[] chars = new char[length];
        int nextKey = 4 << 4 ^ (2 << 2 ^ 3);
        int index = length - 1;
        int lastKey = 49;
        // As in Hct.decrypt, characters are XORed from the end, the last with lastKey and then
        // alternating with nextKey; the output has the input's length.
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ lastKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ nextKey);
            index--;
        }
        return new String(chars);
    }
}
