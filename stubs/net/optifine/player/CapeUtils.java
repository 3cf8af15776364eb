// Stand-in for OptiFine in the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.optifine.player;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class CapeUtils {
    /** The picture on the smallest 64x32, 128x64, ... canvas that holds it, at the top left; the rest stays clear. */
    public static BufferedImage parseCape(BufferedImage image) {
        int width = 64;
        int height = 32;
        while (width < image.getWidth() || height < image.getHeight()) {
            width *= 2;
            height *= 2;
        }
        BufferedImage cape = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = cape.createGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return cape;
    }
}
