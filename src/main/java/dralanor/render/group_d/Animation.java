/*
 * Tweens one float toward a target over a duration. animateTo records the current value and the
 * new goal, the caller passes elapsed time to update each frame, and getValue eases
 * elapsed/duration and interpolates between the two. A duration of zero means no tween is running,
 * and the value is then the target.
 */
package dralanor.render.group_d;

public final class Animation {
    private float start;
    private float target;
    private float duration;
    private float elapsed;
    private Easing easing = Easings.EASE_OUT_DEFAULT;

    public Animation(float initialValue) {
        this.start = initialValue;
        this.target = initialValue;
        this.duration = 0f;
        this.elapsed = 0f;
    }

    public Animation set(float value) {
        this.start = value;
        this.target = value;
        this.duration = 0f;
        this.elapsed = 0f;
        return this;
    }

    public Animation animateTo(float value, float durationMs, Easing easing) {
        // Asking for the current target again leaves the running tween as it is, so calling this
        // every frame with the same value does not restart it.
        if (value == this.target) {
            return this;
        }
        // The tween starts from the eased current value rather than the old start, so cutting one
        // off midway causes no jump.
        this.start = getValue();
        this.target = value;
        this.duration = Math.max(durationMs, 0f);
        this.easing = easing;
        this.elapsed = 0f;
        return this;
    }

    public void update(float deltaTime) {
        if (isFinished()) return;
        // Elapsed is clamped so elapsed/duration never passes 1. deltaTime must be in the same
        // unit as the duration given to animateTo.
        this.elapsed = Math.min(this.elapsed + deltaTime, this.duration);
    }

    public boolean isFinished() {
        return duration <= 0f || elapsed >= duration;
    }

    public float getValue() {
        if (duration <= 0f) return target;
        // For example, going from 0 to 100 over 200 with LINEAR, after update(50) the progress is
        // 0.25 and the value is 25.
        float progress = (float) easing.apply(elapsed / duration);
        return start + (target - start) * progress;
    }

    public float getTarget() {
        return target;
    }

    public static String decrypt(String obfuscated) {
        int key1 = 116;
        int neg3 = -(-3);
        int key2 = (neg3 ^ 5) << 4 ^ (2 << 2 ^ 1);
        int len = obfuscated.length();
        char[] chars = new char[len];
        int i = len - 1;
        while (i >= 0) {
            chars[i] = (char) (obfuscated.charAt(i) ^ key2);
            if (--i < 0) break;
            chars[i] = (char) (obfuscated.charAt(i) ^ key1);
            --i;
        }
        return new String(chars);
    }
}
