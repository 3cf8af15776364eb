/*
 * Precomputes the CAM16 viewing-condition constants from a white point, adapting luminance,
 * background L*, surround, and whether to discount the illuminant. INSTANCE is built for a D65
 * white, a background of L* 50 and surround 2. create derives every value once, and the private
 * constructor stores them in public final fields for the color code to read.
 */
package dralanor.theme.internal;

public final class ViewingConditions {

    /**
     * Default viewing conditions.
     */
    public static final ViewingConditions INSTANCE = create(
            /* whitePoint= */ ColorUtils.WHITE_POINT_D65,
            /* adaptingLuminance= */ 200.0 / Math.PI * ColorUtils.yFromLstar(50.0) / 100.0,
            /* backgroundLstar= */ 50.0,
            /* surround= */ 2.0,
            /* discountingIlluminant= */ false);
    /**
     * Holds z, which is 1.48 + sqrt(n).
     */
    public final double nonlinearityExponent;
    /**
     * Holds the per-channel adaptation gains rgbD, in the array create built.
     */
    public final double[] chromaticAdaptation;
    public final double luminanceAdaptationRoot;
    /**
     * Holds f, which is 0.8 + surround / 10.
     */
    public final double chromaticInductionFactor;
    /**
     * Holds 0.725 / n^0.2, the same value as backgroundInductionFactor.
     */
    public final double brightnessInductionFactor;
    public final double backgroundRelativeLuminance;
    public final double achromaticResponse;
    /**
     * Holds c, interpolated from f in create.
     */
    public final double surroundFactor;
    public final double backgroundInductionFactor;
    /**
     * Holds fl; luminanceAdaptationRoot holds its fourth root.
     */
    public final double luminanceAdaptation;

    /**
     * Amount 0 gives start and 1 gives stop.
     */
    private static double lerp(double start, double stop, double amount) {
        return (1.0 - amount) * start + amount * stop;
    }

    public static ViewingConditions create(
            double[] whitePoint,
            double adaptingLuminance,
            double backgroundLstar,
            double surround,
            boolean discountingIlluminant) {
        double[] xyz = whitePoint;
        // Converts the white point's XYZ to the cone-like RGB used for adaptation.
        double rW = xyz[0] * 0.401288 + xyz[1] * 0.650173 + xyz[2] * -0.051461;
        double gW = xyz[0] * -0.250268 + xyz[1] * 1.204414 + xyz[2] * 0.045854;
        double bW = xyz[0] * -0.002079 + xyz[1] * 0.048952 + xyz[2] * 0.953127;
        double f = 0.8 + (surround / 10.0);
        // Piecewise linear in f: surround 0, 1 and 2 give c = 0.525, 0.59 and 0.69.
        double c = (f >= 0.9) ? lerp(0.59, 0.69, ((f - 0.9) * 10.0)) : lerp(0.525, 0.59, ((f - 0.8) * 10.0));
        double d =
                discountingIlluminant ? 1.0 : f * (1.0 - ((1.0 / 3.6) * Math.exp((-adaptingLuminance - 42.0) / 92.0)));
        // The degree of adaptation is clamped to 0..1; discounting the illuminant forces full
        // adaptation.
        d = (d > 1.0) ? 1.0 : (d < 0.0) ? 0.0 : d;
        double nC = f;
        // With d = 1, each channel's gain maps the white to 100; with d = 0, every gain is 1.
        double[] rgbD =
                new double[]{
                        d * (100.0 / rW) + 1.0 - d, d * (100.0 / gW) + 1.0 - d, d * (100.0 / bW) + 1.0 - d
                };
        // fl comes from adapting luminance through k = 1/(5La + 1), with k^4 and 1 − k^4 weighting
        // the two terms.
        double k = 1.0 / (5.0 * adaptingLuminance + 1.0);
        double k4 = k * k * k * k;
        double k4F = 1.0 - k4;
        double fl =
                k4 * adaptingLuminance + 0.1 * k4F * k4F * Math.cbrt(5.0 * adaptingLuminance);
        // Background luminance relative to the white's Y.
        double n = ColorUtils.yFromLstar(backgroundLstar) / whitePoint[1];
        double z = 1.48 + Math.sqrt(n);
        double nBb = 0.725 / Math.pow(n, 0.2);
        double ncb = nBb;
        double[] rgbAFactors =
                new double[]{
                        Math.pow(fl * rgbD[0] * rW / 100.0, 0.42),
                        Math.pow(fl * rgbD[1] * gW / 100.0, 0.42),
                        Math.pow(fl * rgbD[2] * bW / 100.0, 0.42)
                };
        // Applies the response compression 400x/(x + 27.13) to the adapted white.
        double[] rgbA =
                new double[]{
                        (400.0 * rgbAFactors[0]) / (rgbAFactors[0] + 27.13),
                        (400.0 * rgbAFactors[1]) / (rgbAFactors[1] + 27.13),
                        (400.0 * rgbAFactors[2]) / (rgbAFactors[2] + 27.13)
                };
        // The achromatic response of the white weights the channels 2 : 1 : 0.05 and scales the
        // sum by nbb.
        double aw = ((2.0 * rgbA[0]) + rgbA[1] + (0.05 * rgbA[2])) * nBb;
        // The argument order decides which field receives each value; see the constructor.
        return new ViewingConditions(n, aw, nBb, ncb, c, nC, fl, Math.pow(fl, 0.25), z, rgbD);
    }

    private ViewingConditions(
            double n,
            double aw,
            double nbb,
            double ncb,
            double c,
            double nc,
            double fl,
            double flRoot,
            double z,
            double[] rgbD) {
        this.backgroundRelativeLuminance = n;
        this.achromaticResponse = aw;
        this.brightnessInductionFactor = nbb;
        this.backgroundInductionFactor = ncb;
        this.surroundFactor = c;
        this.chromaticInductionFactor = nc;
        this.luminanceAdaptation = fl;
        this.luminanceAdaptationRoot = flRoot;
        this.nonlinearityExponent = z;
        this.chromaticAdaptation = rgbD;
    }
}
