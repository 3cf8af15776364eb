// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The GUI's size in scaled units: the automatic GUI scale, the largest factor that keeps at least 320 x 240. */
public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Minecraft mc) {
        int factor = 1;
        while (mc.displayWidth / (factor + 1) >= 320 && mc.displayHeight / (factor + 1) >= 240) {
            factor++;
        }
        scaleFactor = factor;
        scaledWidth = (int) Math.ceil((double) mc.displayWidth / factor);
        scaledHeight = (int) Math.ceil((double) mc.displayHeight / factor);
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }
}
