/*
 * Keeps one process-wide fade value, timed by its own clock, that moves toward 1 while listening
 * and toward 0 otherwise.
 */
package dralanor.ui;

import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;

public final class ListeningFade {

    /**
     * Starts at 1, so the first non-listening update fades out from full.
     */
    private static final Animation ANIMATION = new Animation(1.0F);
    private static long lastFrameNanos;

    private ListeningFade() {
    }

    public static void updateAnimation(boolean isListening) {
        long now = System.nanoTime();
        // The first call assumes 16 ms; any longer gap between calls counts as at most 100 ms.
        float deltaMs = lastFrameNanos == 0L ? 16f : Math.min((now - lastFrameNanos) / 1_000_000f, 100f);
        lastFrameNanos = now;

        float target = isListening ? 1f : 0f;
        if (ANIMATION.getTarget() != target) {
            ANIMATION.animateTo(target, 300, Easings.STATE_CHANGE);
        }
        ANIMATION.update(deltaMs);
    }

    public static float currentValue() {
        return ANIMATION.getValue();
    }
}
