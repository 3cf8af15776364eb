// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

/** A texture made from a picture: its ARGB pixels, row by row. */
public class DynamicTexture {
    public final int width;
    public final int height;
    private final int[] dynamicTextureData;

    public DynamicTexture(BufferedImage image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.dynamicTextureData = image.getRGB(0, 0, width, height, null, 0, width);
    }

    public int[] getTextureData() {
        return dynamicTextureData;
    }
}
