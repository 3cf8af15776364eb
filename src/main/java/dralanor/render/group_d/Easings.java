/*
 * Builds easing curves as CSS-style cubic Béziers that run from (0,0) to (1,1) through two control
 * points, and exposes them as constants and as role-named aliases. Each curve first inverts the x
 * polynomial for the given time with solveBezierT, then evaluates the y polynomial at that
 * parameter.
 */
package dralanor.render.group_d;

public final class Easings {

    private Easings() {}

    public static final Easing LINEAR = t -> t;

    public static final Easing EASE_OUT_DEFAULT = cubicBezier(0.2, 0.0, 0.0, 1.0);

    public static final Easing STANDARD = cubicBezier(0.4, 0.0, 0.2, 1.0);

    public static final Easing EASE_OUT = cubicBezier(0, 0, 0, 1);

    public static final Easing EASE_OUT_FAST = cubicBezier(0.2, 0, 0, 1);

    public static final Easing EASE_OUT_SMOOTH = cubicBezier(0.05, 0.7, 0.1, 1);

    public static final Easing EASE_IN = cubicBezier(0.3, 0, 0.8, 0.15);

    public static final Easing EASE_IN_SLOW = cubicBezier(0.3, 0, 1, 1);

    // The curves above under the names the screens, widgets and HUD elements use.

    /** Expanding, toggling and switching tabs (200-300 ms). */
    public static final Easing STATE_CHANGE = EASE_OUT_DEFAULT;

    /** Scrolling and scrims (250 ms). */
    public static final Easing SCROLL_AND_SCRIM = EASE_OUT;

    /** Hover, press and colour changes (100-250 ms). */
    public static final Easing HOVER = EASE_OUT_FAST;

    /** Panels, menus and toasts coming in (200-400 ms). */
    public static final Easing ENTER = EASE_OUT_SMOOTH;

    /**
     * These aliases share instances with the curves above, so they compare equal by reference.
     */
    public static final Easing RESIZE = EASE_OUT_FAST;

    public static final Easing SLIDE = EASE_OUT_SMOOTH;

    public static final Easing SLOT_MOTION = EASE_OUT_DEFAULT;

    public static final Easing GUI_OPEN = EASE_OUT_SMOOTH;

    public static final Easing SMOOTH_EASING = EASE_OUT_SMOOTH;

    public static final Easing OPEN_EASING = EASE_OUT_SMOOTH;

    /**
     * Starts slowly and speeds up toward the end, the reverse of the opening curves.
     */
    public static final Easing CLOSE_EASING = EASE_IN;

    /** Symmetric, for values that rise and fall again. */
    public static final Easing PULSE_EASING = STANDARD;

    public static Easing cubicBezier(double x1, double y1, double x2, double y2) {
        return (t) -> {
            // Inputs at or beyond either end are clamped, so the solver only sees times strictly
            // between 0 and 1.
            if (t <= 0) return 0;
            if (t >= 1) return 1;
            return bezierCoordinate(solveBezierT(t, x1, x2), y1, y2);
        };
    }

    // Newton's method first, bisection as fallback
    private static double solveBezierT(double x, double x1, double x2) {
        // The time itself is the first guess. Newton runs at most 8 steps and stops early where
        // the slope is nearly flat, leaving bisection to finish.
        double t = x;
        for (int i = 0; i < 8; i++) {
            double diff = bezierCoordinate(t, x1, x2) - x;
            if (Math.abs(diff) < 1e-6) return t;
            double slope = bezierDerivative(t, x1, x2);
            if (Math.abs(slope) < 1e-6) break;
            t -= diff / slope;
        }

        double lo = 0, hi = 1, mid = x;
        // Bisection relies on x rising with the parameter, which holds when x1 and x2 lie in [0,
        // 1], as they do for every curve here. Its first probe is x itself, and it stops within
        // 1e-6 of x or once the midpoint moves by less than 1e-9.
        while (lo < hi) {
            double value = bezierCoordinate(mid, x1, x2);
            if (Math.abs(value - x) < 1e-6) return mid;
            if (value < x) {
                lo = mid;
            } else {
                hi = mid;
            }
            double newMid = (lo + hi) / 2;
            if (Math.abs(newMid - mid) < 1e-9) return mid;
            mid = newMid;
        }
        return mid;
    }

    private static double bezierCoordinate(double t, double p1, double p2) {
        double u = 1 - t;
        // Bernstein form with end points 0 and 1. For t 0.5, p1 0.2 and p2 0 it gives 0.075 + 0 +
        // 0.125 = 0.2.
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    private static double bezierDerivative(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * p1 + 6 * u * t * (p2 - p1) + 3 * t * t * (1 - p2);
    }
}
