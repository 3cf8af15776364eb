/*
 * Stateless helpers for particles: they turn percentages and elapsed time into scaled values, map
 * stretched age to a fade-in, hold and fade-out opacity capped at MAX_ALPHA, and cycle a colour
 * between two endpoints.
 */
package dralanor.render.group_j;

import dralanor.theme.internal.ColorUtils;

public final class ParticleMath {
   private static final long FADE_MILLIS = 500L;
   public static final float MAX_ALPHA = 0.5019608F;

   private ParticleMath() {
   }

   public static double percentToFraction(double rawValue) {
      return rawValue * 0.01D;
   }

   public static long scaleByDuration(long baseValue, double scale) {
      // The divisor is floored at 0.01, so a zero or negative scale cannot divide by zero. For
      // example, 1000 with scale 2 gives 500, and with scale 0 gives 100000.
      return Math.round(baseValue / Math.max(0.01D, scale));
   }

   public static float fadeAlpha(long progress, long visibleUntil) {
      float alpha;
      if (progress < FADE_MILLIS) {
         alpha = (float)progress / FADE_MILLIS;
      } else if (progress < visibleUntil) {
         alpha = 1.0F;
      } else if (progress < visibleUntil + FADE_MILLIS) {
         // For example, with visibleUntil 3000, progress 250 gives 0.5, 1000 gives 1, and 3250
         // gives 0.5. Each result is then multiplied by MAX_ALPHA.
         alpha = 1.0F - (float)(progress - visibleUntil) / FADE_MILLIS;
      } else {
         alpha = 0.0F;
      }

      return MAX_ALPHA * Math.clamp(alpha, 0.0F, 1.0F);
   }

   public static int blendColorCycle(int colorA, int colorB, int index, long time) {
      // Time adds one degree per 10 ms and each index is offset by 50 degrees; floorMod keeps the
      // value in 0..359. Folding at 180 makes ratio rise from 0 to 1 and back every 3.6 s. For
      // example, time 1200 and index 1 give 170, so ratio is about 0.944.
      int offset = (int)Math.floorMod(time / 10L + index * 50L, 360L);
      if (offset >= 180) {
         offset = 360 - offset;
      }

      float ratio = (float)(offset * 2) / 360.0F;
      return ColorUtils.argb(255, interpolateColorChannel(ColorUtils.red(colorA), ColorUtils.red(colorB), ratio), interpolateColorChannel(ColorUtils.green(colorA), ColorUtils.green(colorB), ratio), interpolateColorChannel(ColorUtils.blue(colorA), ColorUtils.blue(colorB), ratio));
   }

   private static int interpolateColorChannel(int start, int end, float ratio) {
      return Math.round((float)start + (float)(end - start) * ratio);
   }
}
