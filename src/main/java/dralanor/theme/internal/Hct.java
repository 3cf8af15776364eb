/*
 * Represents a color by hue, chroma and tone (L*) alongside its ARGB value, built either from ARGB
 * directly or by solving for an ARGB that matches a requested hue, chroma and tone.
 * fromHueChromaTone hands off to solveArgb, which bisects chroma and calls solveCamForLstar at
 * each chroma to bisect CAM16 lightness. The chosen ARGB then goes through fromArgb, so the stored
 * hue and chroma are measured from the result, not copied from the request. Instances are
 * immutable, and the with methods derive new ones.
 */
package dralanor.theme.internal;

import lombok.Getter;

public final class Hct {

    private final double hue;
    private final double chroma;
    @Getter
    private final double tone;
    @Getter
    private final int argb;

    /**
     * Keeps the measured chroma and tone, which can be lower than what was first requested, so
     * chained edits start from the color actually achieved.
     */
    public Hct withHue(double newHue) {
        return fromHueChromaTone(newHue, chroma, tone);
    }

    public Hct withChroma(double newChroma) {
        return fromHueChromaTone(hue, newChroma, tone);
    }

    public Hct withTone(double newTone) {
        return fromHueChromaTone(hue, chroma, newTone);
    }

    private Hct(double hue, double chroma, double tone, int argb) {
        this.hue = hue;
        this.chroma = chroma;
        this.tone = tone;
        this.argb = argb;
    }

    public static Hct fromHueChromaTone(double hue, double chroma, double tone) {
        return fromArgb(solveArgb(hue, chroma, tone));
    }

    public double getHue() {
        return hue;
    }

    // Binary search over lightness for a color whose L* is close to the target and whose hue/chroma match best.
    private static Cam16 solveCamForLstar(double hue, double chroma, double lstar) {
        // Bisects lightness J over 0 to 100 until the interval is under 0.01, which takes 14
        // halvings.
        double low = 0.0;
        double high = 100.0;
        double mid;
        double bestDistance = 1000.0;
        Cam16 answer = null;
        while (Math.abs(low - high) > 0.01) {
            mid = low + (high - low) / 2.0;
            int argb = Cam16.fromJch(mid, chroma, hue).toArgbDefault();
            double currentLstar = ColorUtils.lstarFromArgb(argb);
            // A candidate counts only if its L* is within 0.2 of the target. It is then
            // round-tripped through ARGB and compared with the requested hue and chroma at its own
            // lightness. It is kept if that distance is at most 1.0, and a later equal distance
            // replaces an earlier one.
            if (Math.abs(lstar - currentLstar) < 0.2) {
                Cam16 camClipped = Cam16.fromArgb(argb);
                double camClippedDistance = camClipped.distance(Cam16.fromJch(camClipped.lightness, chroma, hue));
                if (camClippedDistance <= 1.0 && camClippedDistance <= bestDistance) {
                    bestDistance = camClippedDistance;
                    answer = camClipped;
                }
            }
            // The steering assumes that L* rises with J.
            if (currentLstar < lstar) {
                low = mid;
            } else {
                high = mid;
            }
        }
        // Null when no step met both thresholds; solveArgb reads this as meaning the chroma cannot
        // be reached.
        return answer;
    }

    public double getChroma() {
        return chroma;
    }

    // Reduces chroma by binary search until a displayable color with the requested tone is found.
    private static int solveArgb(double hue, double chroma, double lstar) {
        // Near-gray requests, and tones that round to 0 or 100 (e.g. 99.6), skip the search and
        // return the gray for that L*.
        if (chroma < 1.0 || Math.round(lstar) <= 0.0 || Math.round(lstar) >= 100.0) {
            return ColorUtils.argbFromLstar(lstar);
        }
        hue = ColorUtils.sanitizeDegrees(hue);
        double low = 0.0;
        double high = chroma;
        double mid = chroma;
        // The first pass tries the full requested chroma and returns at once if it succeeds.
        boolean changed = true;
        double mod = low;
        Cam16 answer = null;
        while (Math.abs(mod - high) >= 0.4) {
            Cam16 possibleAnswer = solveCamForLstar(hue, mid, lstar);
            if (changed) {
                if (possibleAnswer != null) {
                    return possibleAnswer.toArgbDefault();
                } else {
                    // Otherwise chroma is bisected over 0 to chroma: low holds the highest chroma
                    // that solved, high the lowest that failed, and mod mirrors low. For chroma 48
                    // the gap falls below 0.4 after 7 halvings.
                    changed = false;
                    mid = low + (high - low) / 2.0;
                    mod = low;
                    continue;
                }
            }
            if (possibleAnswer == null) {
                high = mid;
            } else {
                answer = possibleAnswer;
                low = mid;
            }
            mid = low + (high - low) / 2.0;
            mod = low;
        }
        // If no chroma that was tried worked, falls back to the gray of that tone.
        return (answer == null ? ColorUtils.argbFromLstar(lstar) : answer.toArgbDefault());
    }

    // XORs the characters from the end, alternating between two keys.
    public static String decrypt(String s) {
        int length = s.length();
        char[] chars = new char[length];
        // Pairs run from the end: the last character uses lastKey and the one before it nextKey.
        // The first character therefore gets lastKey for odd lengths and nextKey for even ones,
        // and an empty string gives an empty result.
        int nextKey = 8;
        int index = length - 1;
        int lastKey = -(-5) << 4 ^ 0xf;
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

    public static Hct fromArgb(int argb) {
        Cam16 cam = Cam16.fromArgb(argb);
        return new Hct(
                cam.hue, cam.chroma, ColorUtils.lstarFromArgb(argb), argb | 0xFF000000);
    }
}
