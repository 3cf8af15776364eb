/*
 * Converts colors between ARGB and the CAM16 appearance model. fromArgb runs ARGB to XYZ through
 * ColorUtils, then to cone responses, then to adapted responses, and finally to hue, lightness (J)
 * and chroma. toArgb runs the same chain in reverse back to XYZ and ARGB. Both directions take
 * their adaptation factors from ViewingConditions.INSTANCE unless a ViewingConditions is passed.
 * fromJch builds an instance straight from J, chroma and hue, and distance compares two instances
 * by brightness and the opponent pair.
 */
package dralanor.theme.internal;

public final class Cam16 {
    public final double hue;
    public final double chroma;
    public final double lightness;
    /**
     * Holds 1.7J / (1 + 0.007J), which distance uses as its lightness axis.
     */
    public final double brightness;

    /**
     * The opponent pair is log-compressed colorfulness times the cosine and sine of the hue.
     */
    public final double opponentA;
    public final double opponentB;

    public static Cam16 fromArgb(int argb) {
        return fromXyz(ColorUtils.toXyz(argb), ViewingConditions.INSTANCE);
    }

    public static Cam16 fromXyz(double[] xyz, ViewingConditions vc) {
        double x = xyz[0];
        double y = xyz[1];
        double z = xyz[2];

        // Maps XYZ to cone-like responses with a fixed 3×3 matrix.
        double mRed = 0.401288 * x + 0.650173 * y - 0.051461 * z;
        double mGreen = -0.250268 * x + 1.204414 * y + 0.045854 * z;
        double mBlue = -0.002079 * x + 0.048952 * y + 0.953127 * z;

        // Each channel is scaled by its chromatic adaptation factor, then compressed by
        // adaptChannel with its sign kept.
        double rDamped = adaptChannel(vc.chromaticAdaptation[0] * mRed, vc.luminanceAdaptation);
        double gDamped = adaptChannel(vc.chromaticAdaptation[1] * mGreen, vc.luminanceAdaptation);
        double bDamped = adaptChannel(vc.chromaticAdaptation[2] * mBlue, vc.luminanceAdaptation);

        // These opponent coordinates give the hue angle below and the chroma magnitude through
        // hypot.
        double axAdapted = (11.0 * rDamped - 12.0 * gDamped + bDamped) / 11.0;
        double bxAdapted = (rDamped + gDamped - 2.0 * bDamped) / 9.0;

        // chromaA is the achromatic sum that drives J. chromaB feeds the denominator of tSub.
        double chromaA = (40.0 * rDamped + 20.0 * gDamped + bDamped) / 20.0;
        double chromaB = (20.0 * rDamped + 20.0 * gDamped + 21.0 * bDamped) / 20.0;

        double hueRadians = Math.atan2(bxAdapted, axAdapted);
        // atan2 returns values in (-180°, 180°], and sanitizeDegrees moves them into [0, 360).
        double hueDegrees = ColorUtils.sanitizeDegrees(Math.toDegrees(hueRadians));

        double jParam1 = vc.surroundFactor * vc.nonlinearityExponent;
        double jParam2 = chromaA * vc.brightnessInductionFactor / vc.achromaticResponse;
        // Computes J = 100 × (chromaA × brightnessInductionFactor / achromaticResponse) raised to
        // surroundFactor × nonlinearityExponent.
        double jValue = 100.0 * Math.pow(jParam2, jParam1);

        double hueRadiansLocal = Math.toRadians(hueDegrees);
        // Hues below 20.14 get 360 added, which leaves the cosine unchanged. The eccentricity
        // therefore stays between 0.25 × 2.8 = 0.7 and 0.25 × 4.8 = 1.2. The factor 3846.15…
        // equals 50000 / 13.
        double eccSpan = 0.25 * (Math.cos(Math.toRadians(hueDegrees < 20.14 ? hueDegrees + 360.0 : hueDegrees) + 2.0) + 3.8);
        double eccSpanScaled = 3846.153846153846 * eccSpan;
        double eSub = eccSpanScaled * vc.chromaticInductionFactor * vc.backgroundInductionFactor;
        double tSub = eSub * Math.hypot(axAdapted, bxAdapted) / (chromaB + 0.305);

        double ct1 = vc.backgroundRelativeLuminance;
        double jt1 = 1.64 - Math.pow(0.29, ct1);
        double jt2 = jValue / 100.0;
        double jt3 = Math.sqrt(jt2);
        // tValue is the stored chroma. Because it is multiplied by sqrt(J / 100), J = 0 gives
        // chroma 0.
        double tValue = Math.pow(tSub, 0.9) * Math.pow(jt1, 0.73) * jt3;

        // Chroma times luminanceAdaptationRoot gives colorfulness M.
        double chromaValue = tValue * vc.luminanceAdaptationRoot;
        double brightnessInner = 1.7 * jValue;
        double brightnessDen = 1.0 + 0.007 * jValue;
        double brightness = brightnessInner / brightnessDen;

        double brightnessInner2 = 0.0228 * chromaValue;
        double brightnessDen2 = Math.log1p(brightnessInner2);
        // 43.8596… is 1 / 0.0228, so this is ln(1 + 0.0228M) / 0.0228.
        double brightness3 = 43.859649122807014 * brightnessDen2;
        double Mcham = brightness3;

        return new Cam16(hueDegrees, tValue, jValue, brightness, Mcham * Math.cos(hueRadiansLocal), Mcham * Math.sin(hueRadiansLocal));
    }

    /**
     * Repeats the brightness and opponent steps from the end of fromXyz, but stores the hue
     * unsanitized: 370 stays 370, while its cosine and sine match 10.
     */
    public static Cam16 fromJch(double jValue, double chroma, double hue) {
        double chromaValue = chroma * ViewingConditions.INSTANCE.luminanceAdaptationRoot;
        double brightnessInner = 1.7 * jValue;
        double brightnessDen = 1.0 + 0.007 * jValue;
        double brightness = brightnessInner / brightnessDen;

        double brightnessInner2 = 0.0228 * chromaValue;
        double brightnessDen2 = Math.log1p(brightnessInner2);
        double brightness3 = 43.859649122807014 * brightnessDen2;
        double Mcham = brightness3;

        double hradians = Math.toRadians(hue);
        return new Cam16(hue, chroma, jValue, brightness, Mcham * Math.cos(hradians), Mcham * Math.sin(hradians));
    }

    private static double adaptChannel(double channel, double lum) {
        // Compresses the magnitude with exponent 0.42 and a hyperbolic curve, so the output stays
        // below 400 in magnitude; 0 maps to 0.
        double c = Math.pow(lum * Math.abs(channel) / 100.0, 0.42);
        return Math.signum(channel) * 400.0 * c / (c + 27.13);
    }

    public int toArgbDefault() {
        return toArgb(ViewingConditions.INSTANCE);
    }

    public int toArgb(ViewingConditions vc) {
        // When J or chroma is 0, t becomes 0, so a and b are 0 and the result is a gray.
        double tInner = lightness == 0.0 || chroma == 0.0 ? 0.0 : chroma / Math.sqrt(lightness / 100.0);
        double tPart = Math.pow(1.64 - Math.pow(0.29, vc.backgroundRelativeLuminance), 0.73);
        double t = Math.pow(tInner / tPart, 1.0 / 0.9);
        double hradians = Math.toRadians(hue);
        // No 20.14 shift is needed, since adding 360° does not change the cosine.
        double eccentricity = 0.25 * (Math.cos(hradians + 2.0) + 3.8);
        double p1 = eccentricity * 3846.153846153846 * vc.chromaticInductionFactor * vc.backgroundInductionFactor;
        double sinHue = Math.sin(hradians);
        double cosHue = Math.cos(hradians);
        double jInner = lightness / 100.0;
        double jLmsDenom = 1.0 / vc.surroundFactor / vc.nonlinearityExponent;
        double ac = vc.achromaticResponse * Math.pow(jInner, jLmsDenom);
        // Inverts the J formula of fromXyz, so cBase recovers that method's chromaA.
        double cBase = ac / vc.brightnessInductionFactor;

        double rainbow = 0.305;

        double rainbowP1 = cBase + rainbow;
        double rainbowP2 = 23.0 * p1;
        double rainbowP3 = 11.0 * t * cosHue;
        double rainbowP4 = 108.0 * t * sinHue;
        double rainbowDenom = rainbowP2 + rainbowP3 + rainbowP4;
        // Solves for the magnitude r of the (a, b) pair from t, the hue and the eccentricity.
        double r = 23.0 * rainbowP1 * t / rainbowDenom;
        double a = r * cosHue;
        double b = r * sinHue;
        double rC = 460.0 * cBase;
        double rA = 451.0 * a;
        double rB = 288.0 * b;
        // Recombines the achromatic and opponent values into the three adapted channels.
        // inverseChannel then undoes the compression, and dividing by the adaptation factors
        // undoes the adaptation.
        double rFactor = (rC + rA + rB) / 1403.0;
        double gFactor = (rC - 891.0 * a - 261.0 * b) / 1403.0;
        double bFactor = (rC - 220.0 * a - 6300.0 * b) / 1403.0;
        double rCScaled = inverseChannel(rFactor, vc.luminanceAdaptation) / vc.chromaticAdaptation[0];
        double gCScaled = inverseChannel(gFactor, vc.luminanceAdaptation) / vc.chromaticAdaptation[1];
        double bCScaled = inverseChannel(bFactor, vc.luminanceAdaptation) / vc.chromaticAdaptation[2];
        // Inverse of the cone matrix in fromXyz, taking the channels back to XYZ.
        double rC2 = 1.86206786 * rCScaled;
        double gC2 = -1.01125463 * gCScaled;
        double bC2 = 0.14918677 * bCScaled;
        double x = rC2 + gC2 + bC2;
        double yC2 = 0.38752654 * rCScaled;
        double gC3 = 0.62144744 * gCScaled;
        double bC3 = -0.00897398 * bCScaled;
        double y = yC2 + gC3 + bC3;
        double zC2 = -0.0158415 * rCScaled;
        double gC4 = -0.03412294 * gCScaled;
        double bC4 = 1.04996444 * bCScaled;
        double z = zC2 + gC4 + bC4;
        return ColorUtils.argbFromXyz(x, y, z);
    }

    private static double inverseChannel(double value, double lum) {
        double va = Math.abs(value);
        double vi = 27.13;
        // A magnitude above 400, past adaptChannel's range, makes the base negative, and it is
        // clamped to 0.
        double base = Math.max(0.0, va * vi / (400.0 - va));
        double paz = 100.0 / lum;
        double raz = 1.0 / 0.42;

        double current = Math.pow(base, raz);

        return Math.signum(value) * paz * current;
    }

    public double distance(Cam16 other) {
        double dJt = brightness - other.brightness;
        double dAt = opponentA - other.opponentA;
        double dBt = opponentB - other.opponentB;
        // Squared Euclidean distance over brightness and the two opponent coordinates.
        double dEPrimeSquared = dJt * dJt + dAt * dAt + dBt * dBt;
        double dEPrime = Math.sqrt(dEPrimeSquared);
        double k = 1.41;
        // Identical colors give 0; larger gaps grow as the 0.63 power, scaled by 1.41.
        return k * Math.pow(dEPrime, 0.63);
    }

    /**
     * Private, so instances come only from the three factory methods.
     */
    private Cam16(double hue, double chroma, double lightness, double brightness,
                  double opponentA, double opponentB) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.opponentA = opponentA;
        this.opponentB = opponentB;
    }
}
