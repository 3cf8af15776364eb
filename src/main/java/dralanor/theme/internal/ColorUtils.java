/*
 * Provides color math helpers. They pack and unpack 8-bit ARGB ints and convert between
 * gamma-encoded sRGB channels, linear values on a 0–100 scale, XYZ, L* and HSV. toXyz and
 * argbFromXyz are the bridge Cam16 uses. Both go through linearized and delinearized, so XYZ is on
 * the scale where Y = 100 is white.
 */
package dralanor.theme.internal;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ColorUtils {
    /**
     * The Y row sums to 1.0, so opaque white (255, 255, 255) gives Y = 100.
     */
    private static final double[][] srgbToXyz = {
            {0.41233895, 0.35762064, 0.18051042},
            {0.2126,     0.7152,     0.0722},
            {0.01932141, 0.11916382, 0.95034478}
    };

    /**
     * A reference white on the same 0–100 scale as the output of toXyz.
     */
    public static final double[] WHITE_POINT_D65 = {95.047, 100.0, 108.883};

    private static final double[][] xyzToSrgb = {
            {3.2413774792388685, -1.5376652402851851, -0.49885366846268053},
            {-0.9691452513005321, 1.8758853451067872, 0.04156585616912061},
            {0.05562093689691305, -0.20395524564742123, 1.0571799111220335}
    };

    /**
     * For L* = 50, fy = 66 / 116 ≈ 0.569, whose cube ≈ 0.184 is above e, so Y ≈ 18.4.
     */
    public static double yFromLstar(double lstar) {
        return 100.0 * labInverseF((lstar + 16.0) / 116.0);
    }

    public static double lstarFromY(double y) {
        // Y = 100 gives labF(1) = 1, so L* = 100.
        return labF(y / 100.0) * 116.0 - 16.0;
    }

    public static double lstarFromArgb(int argb) {
        // Alpha is ignored; only the Y component of the color is used.
        return lstarFromY(toXyz(argb)[1]);
    }

    private static double labF(double t) {
        double e = 216.0 / 24389.0;
        double kappa = 24389.0 / 27.0;
        // e ≈ 0.008856. Below it, a linear segment replaces the cube root.
        return t > e ? Math.cbrt(t) : (kappa * t + 16.0) / 116.0;
    }

    private static double labInverseF(double fy) {
        double e = 216.0 / 24389.0;
        double kappa = 24389.0 / 27.0;
        double fySquared = fy * fy;
        // Tests fy cubed against e, mirroring the threshold in labF.
        return fySquared * fy > e ? fySquared * fy : (116.0 * fy - 16.0) / kappa;
    }

    public static double sanitizeDegrees(double degrees) {
        // Java's % keeps the sign of the dividend: -30 stays -30 and is shifted to 330, while 720
        // becomes 0.
        double r = degrees % 360.0;
        return r < 0.0 ? r + 360.0 : r;
    }

    public static double[] toXyz(int argb) {
        double r = linearized(red(argb));
        double g = linearized(green(argb));
        double b = linearized(blue(argb));

        double x = srgbToXyz[0][0] * r + srgbToXyz[0][1] * g + srgbToXyz[0][2] * b;
        double y = srgbToXyz[1][0] * r + srgbToXyz[1][1] * g + srgbToXyz[1][2] * b;
        double z = srgbToXyz[2][0] * r + srgbToXyz[2][1] * g + srgbToXyz[2][2] * b;

        return new double[]{x, y, z};
    }

    public static int argbFromLstar(double lstar) {
        int y = delinearized(yFromLstar(lstar));
        // Returns an opaque gray with all three channels set to the same delinearized value.
        return argb(255, y, y, y);
    }

    public static int argbFromXyz(double x, double y, double z) {
        double linearR = xyzToSrgb[0][0] * x + xyzToSrgb[0][1] * y + xyzToSrgb[0][2] * z;
        double linearG = xyzToSrgb[1][0] * x + xyzToSrgb[1][1] * y + xyzToSrgb[1][2] * z;
        double linearB = xyzToSrgb[2][0] * x + xyzToSrgb[2][1] * y + xyzToSrgb[2][2] * z;

        // Out-of-gamut channels are clamped separately by delinearized, so the hue of the result
        // can shift.
        int r = delinearized(linearR);
        int g = delinearized(linearG);
        int b = delinearized(linearB);

        return argb(255, r, g, b);
    }

    public static int blue(int argb) {
        return argb & 0xFF;
    }

    public static int green(int argb) {
        // Masking after the arithmetic shift drops the sign bits. alpha uses >>> instead, so
        // 0xFF000000 gives 255, not -1.
        return argb >> 8 & 0xFF;
    }

    public static int red(int argb) {
        return argb >> 16 & 0xFF;
    }

    public static int alpha(int argb) {
        return argb >>> 24;
    }

    public static int argb(int alpha, int red, int green, int blue) {
        // Each part is masked to 8 bits, so 256 wraps to 0 instead of clamping.
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    public static int withAlpha(int argb, int alpha) {
        // Keeps the RGB bits and replaces only the alpha byte.
        return argb & 0xFFFFFF | (alpha & 0xFF) << 24;
    }

    public static int withAlpha(int argb, float alpha) {
        // The float alpha is clamped to 0–1 before scaling, so 0.5 gives round(127.5) = 128.
        return withAlpha(argb, Math.round(Math.clamp(alpha, 0.0f, 1.0f) * 255.0f));
    }

    /**
     * Returns hue in degrees within [0, 360), then saturation and value, each from 0 to 1. Alpha
     * is ignored. Grays have delta 0 and so hue 0, and black gets saturation 0 through the cMax
     * guard.
     */
    public static float[] toHsv(int argb) {
        float r = red(argb) / 255.0f;
        float g = green(argb) / 255.0f;
        float b = blue(argb) / 255.0f;
        float cMax = Math.max(r, Math.max(g, b));

        float delta = cMax - Math.min(r, Math.min(g, b));
        float hueAngle = 0.0f;
        if (delta > 0.0f) {
            if (cMax == r) {
                // This branch can go negative. For r = 1, g = 0, b = 0.5, it gives -30, which
                // sanitizeDegrees turns into 330.
                hueAngle = 60.0f * ((g - b) / delta % 6.0f);
            } else if (cMax == g) {
                hueAngle = 60.0f * ((b - r) / delta + 2.0f);
            } else {
                hueAngle = 60.0f * ((r - g) / delta + 4.0f);
            }
        }
        return new float[]{(float) sanitizeDegrees(hueAngle), cMax == 0.0f ? 0.0f : delta / cMax, cMax};
    }

    public static int hsvToArgb(float hDeg, float sat, float val, int alpha) {
        float h = (float) sanitizeDegrees(hDeg);
        // Only saturation is clamped; val is used as given.
        float c = val * Math.clamp(sat, 0.0f, 1.0f);
        float x = c * (1.0f - Math.abs(h / 60.0f % 2.0f - 1.0f));
        float m = val - c;
        float r;
        float g;
        float b;
        // For h = 120, s = 1, v = 1: c = 1 and x = 0, the sector is 2, and the result is pure
        // green (0, 255, 0). The default branch covers sector 5.
        int ht = (int) (h / 60.0f) % 6;
        switch (ht) {
            case 0:
                r = c;
                g = x;
                b = 0.0f;
                break;
            case 1:
                r = x;
                g = c;
                b = 0.0f;
                break;
            case 2:
                r = 0.0f;
                g = c;
                b = x;
                break;
            case 3:
                r = 0.0f;
                g = x;
                b = c;
                break;
            case 4:
                r = x;
                g = 0.0f;
                b = c;
                break;
            default:
                r = c;
                g = 0.0f;
                b = x;
        }
        int ri = Math.round((r + m) * 255.0f);
        int gi = Math.round((g + m) * 255.0f);
        int bi = Math.round((b + m) * 255.0f);
        return argb(alpha, ri, gi, bi);
    }

    public static double linearized(int component) {
        double normalized = component / 255.0;
        // Maps 0–255 to a linear 0–100 scale: 0 gives 0 and 255 gives 100.
        double linear = normalized > 0.040449936 ? Math.pow((normalized + 0.055) / 1.055, 2.4) : normalized / 12.92;
        return 100.0 * linear;
    }

    public static int delinearized(double linear) {
        double normalized = linear / 100.0;
        double encoded = normalized <= 0.0031308 ? normalized * 12.92 : 1.055 * Math.pow(normalized, 0.4166666666666667) - 0.055;
        // Values below 0 or above 100 saturate at 0 or 255.
        return Math.clamp(Math.round(encoded * 255.0), 0, 255);
    }
}
