/*
 * Gives the parameter range of a linear shape: the whole line, a forward ray from 0, or the unit
 * segment [0, 1]. clampFinite turns non-finite t into NaN and clamps every other value into the
 * range. clampWithin also returns NaN when t lies outside the range by more than EPSILON. knots
 * returns the finite ends of each range as shared arrays.
 */
package dralanor.utilities.internal;

public enum LineKind {
    UNBOUNDED(
        Double.NEGATIVE_INFINITY,
        Double.POSITIVE_INFINITY
    ),

    FORWARD(
        0.0,
        Double.POSITIVE_INFINITY
    ),

    SEGMENT_01(
        0.0,
        1.0
    );

    private static final double[] EMPTY      = new double[0];
    private static final double[] ZERO       = new double[] {0};
    private static final double[] UNIT_RANGE = new double[] {0, 1};

    private final double min;
    private final double max;

    LineKind(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double clampFinite(double t) {
        if (!Double.isFinite(t))
            return Double.NaN;

        return clampToBounds(t);
    }

    public double clampWithin(double t) {
        if (!Double.isFinite(t))
            return Double.NaN;

        // With SEGMENT_01, a t slightly above 1 but within EPSILON clamps to 1, while 1.5 returns
        // NaN.
        if (t < min - LinearShape.EPSILON || t > max + LinearShape.EPSILON)
            return Double.NaN;

        return clampToBounds(t);
    }

    private double clampToBounds(double t) {
        if (t < min) return min;
        if (t > max) return max;
        return t;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double[] knots() {
        return switch (this) {
            case UNBOUNDED   -> EMPTY;
            case FORWARD     -> ZERO;
            case SEGMENT_01  -> UNIT_RANGE;
        };
    }
}
