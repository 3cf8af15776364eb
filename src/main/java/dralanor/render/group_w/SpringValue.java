package dralanor.render.group_w;

import dralanor.render.group_d.Easings;

/**
 * A scalar that eases toward a target, plus a pulse that starts once the
 * target has stayed unchanged for a while.
 *
 * <p>The pulse shape comes from {@link Easings#PULSE_EASING}.
 *
 * <p>This class is stateful; each instance tracks its own clock and advances it
 * during {@link #step(float)}.
 */
public final class SpringValue {
    private static final float STIFFNESS = 0.028f;

    private static final float MAX_JUMP = 60.0f;

    private static final float SETTLE_TIME = 350.0f;

    private static final float CYCLE_MS = 1100.0f;

    private static final float MIN_SCALE = 0.15f;

    /**
     * NaN marks "no value yet", so the first step snaps straight to the target.
     */
    private float value = Float.NaN;

    private float timeSinceChange;

    private float phase;

    /**
     * Zero means never stepped; advanceClock then uses a fixed 16 ms.
     */
    private long lastNanos;

    /**
     * Steps toward {@code target}, snapping to it outright when there is no
     * value yet or the target is more than {@link #MAX_JUMP} away. Advances
     * the clock by the real time since the last call.
     *
     * @return the smoothed value for this frame
     */
    public float step(float target) {
        float dt = advanceClock();

        if (!Float.isNaN(value) && !(Math.abs(target - value) > MAX_JUMP)) {
            // Gaps of 0.01 or less do not restart the settle timer, so the slow tail of
            // convergence counts as settled.
            if (Math.abs(target - value) > 0.01f) {
                timeSinceChange = 0.0f;
                phase = 0.0f;
            }

            // At 16 ms the blend is 0.028 × 16 = 0.448, closing about 45% of the gap; from about
            // 36 ms on it clamps to 1 and lands on the target.
            float blend = Math.clamp(STIFFNESS * dt, 0.0f, 1.0f);
            value += (target - value) * blend;
        } else {
            value = target;
            timeSinceChange = 0.0f;
        }

        return value;
    }

    /**
     * Pulse magnitude at the current instant, in {@code [MIN_SCALE, 1]}. It is
     * {@code 1} until {@link #SETTLE_TIME} ms have passed since the last
     * change; after that it follows a triangle wave over each
     * {@link #CYCLE_MS} cycle, shaped by the pulse easing.
     */
    public float getPulseScale() {
        if (timeSinceChange < SETTLE_TIME) {
            return 1.0f;
        }

        // The triangle rises 0 to 1 over the first half of a cycle and falls back, e.g. phase 275
        // ms gives t 0.25 and triangle 0.5.
        float t = (phase % CYCLE_MS) / CYCLE_MS;
        float triangle = t < 0.5f ? t * 2.0f : (1.0f - t) * 2.0f;
        return MIN_SCALE + (1.0f - MIN_SCALE) * (float) Easings.PULSE_EASING.apply(triangle);
    }

    /**
     * Advances all clocks by the time since the last call (16 ms on the first
     * call, at most 100 ms); returns the delta used.
     */
    private float advanceClock() {
        long now = System.nanoTime();
        float dt = lastNanos == 0L
                ? 16.0f
                : Math.min((now - lastNanos) / 1_000_000.0f, 100.0f);
        lastNanos = now;
        timeSinceChange += dt;
        phase += dt;
        return dt;
    }

    /** Clears the cached value and clocks so the next step starts cold. */
    public void reset() {
        value = Float.NaN;
        timeSinceChange = 0.0f;
        phase = 0.0f;
        lastNanos = 0L;
    }
}
