/*
 * Holds the timing of strike pulses for one target. strike records when a hit happened, update
 * must be given the current time each frame, and strikeProgress turns the two into a pulse for
 * each crystal index.
 */
package dralanor.render.group_k;

/**
 * The strikes on one target: a hit sends the crystals toward its centre and back, one after
 * another around the ring.
 */
public final class TargetESPState {
    private static final long STRIKE_MILLIS = 450L;
    private static final long STAGGER_MILLIS = 15L;

    private long strikeTime = -1L;
    private long time;

    public void strike(long timeMs) {
        strikeTime = timeMs;
    }

    public void update(long timeMs) {
        time = timeMs;
    }

    /**
     * Rises from 0 to 1 and falls back over the strike, so 0 means the crystal rests on the ring.
     */
    public float strikeProgress(int pointIndex) {
        if (strikeTime < 0L)
            return 0f;
        // Each index starts 15 ms after the one before, so index 17 begins 255 ms after the hit. t
        // runs from 0 to 1 over 450 ms, and the sine peaks at t = 0.5.
        float t = (time - strikeTime - pointIndex * STAGGER_MILLIS) / (float) STRIKE_MILLIS;
        return t <= 0f || t >= 1f ? 0f : (float) Math.sin(Math.PI * t);
    }
}
