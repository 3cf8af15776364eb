/*
 * Fades an ARGB colour between two endpoint colours. An inner Animation is driven from 0 to 1, and
 * the endpoints are blended by its eased progress. snapTo and animateTo rewrite the endpoints,
 * update advances time, and getCurrentColor reads the blend.
 */
package dralanor.render.group_d;

import dralanor.theme.internal.ColorUtils;

public final class ColorAnimation {

    private final Animation animation;
    private int startColor;
    private int targetColor;

    public ColorAnimation(int initialColor) {
        // Progress 1 means the target colour is shown; at this point the start and target colours
        // are equal anyway.
        this.animation = new Animation(1f);
        this.startColor = initialColor;
        this.targetColor = initialColor;
    }

    public ColorAnimation snapTo(int color) {
        this.startColor = color;
        this.targetColor = color;
        this.animation.set(1f);
        return this;
    }

    public ColorAnimation animateTo(int color, float durationMs, Easing easing) {
        if (color == this.targetColor) {
            return this;
        }
        // Capturing the blended colour mid-fade lets a retarget continue from the colour currently
        // on screen.
        this.startColor = getCurrentColor();
        this.targetColor = color;
        // The reset to 0 is needed because the inner target is already 1 after any earlier fade,
        // and Animation.animateTo ignores a call whose target is unchanged. With a zero duration
        // the progress reads as 1 at once, so the new colour shows immediately.
        this.animation.set(0f).animateTo(1f, durationMs, easing);
        return this;
    }

    public void update(float deltaTime) {
        animation.update(deltaTime);
    }

    public int getCurrentColor() {
        float progress = animation.getValue();
        // The endpoints are returned exactly, so a settled fade does not go through the linear
        // conversion and its rounding.
        if (progress <= 0f) return startColor;
        if (progress >= 1f) return targetColor;
        return blendColors(startColor, targetColor, progress);
    }

    // RGB channels are interpolated in linear space, alpha directly
    public static int blendColors(int startColor, int endColor, float factor) {
        double[] startLinear = linearizeChannels(startColor);
        double[] endLinear = linearizeChannels(endColor);
        int r = ColorUtils.delinearized(startLinear[0] + (endLinear[0] - startLinear[0]) * factor);
        int g = ColorUtils.delinearized(startLinear[1] + (endLinear[1] - startLinear[1]) * factor);
        int b = ColorUtils.delinearized(startLinear[2] + (endLinear[2] - startLinear[2]) * factor);
        // For example, alpha going from 0 to 255 at factor 0.5 gives 127.5, which rounds to 128.
        int alpha = Math.round(ColorUtils.alpha(startColor) + (ColorUtils.alpha(endColor) - ColorUtils.alpha(startColor)) * factor);
        return ColorUtils.argb(alpha, r, g, b);
    }

    private static double[] linearizeChannels(int color) {
        return new double[] {
            ColorUtils.linearized(ColorUtils.red(color)),
            ColorUtils.linearized(ColorUtils.green(color)),
            ColorUtils.linearized(ColorUtils.blue(color))
        };
    }

    public static String decrypt(String obfuscated) {
        int key1 = 22;
        int key2 = -(-5) << 3 ^ 7;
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
