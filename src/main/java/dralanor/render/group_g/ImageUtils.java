/*
 * Turns an arbitrary image into a cape texture. Images in TEXTURE mode, and in AUTO mode images
 * sized a whole multiple of 64 by 32, go straight to CapeUtils.parseCape. Other images are painted
 * onto a 64 by 32 layout enlarged by an integer factor: an opaque accent background, a dimmed
 * panel, and the image fitted into the panel by computeDrawBounds and clipped to it.
 */
package dralanor.render.group_g;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.optifine.player.CapeUtils;

import dralanor.features.render.CapeFitMode;

public final class ImageUtils {

    /**
     * Together with BACKGROUND_WIDTH, this gives in texture units the accent rectangle painted
     * from the top-left corner.
     */
    private static final int CLIP_HEIGHT = 17;

    /**
     * Each RGB channel of the accent is multiplied by this factor and truncated to get the panel
     * colour; for example, 200 becomes 110.
     */
    private static final float DIM_FACTOR = 0.55f;

    private static final int BACKGROUND_COLOR = 0x20;

    private static final int BACKGROUND_WIDTH = 22;

    /**
     * Lower bound of the enlargement, so even small images get a canvas of at least 512 by 256.
     */
    private static final int MIN_SCALE = 8;

    private ImageUtils() {
    }

    public static boolean isValidCapeSize(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // The width and height must be the same multiple: 128 by 64 passes, while 128 by 32 does
        // not.
        return w % TEXTURE_WIDTH == 0
                && h % TEXTURE_HEIGHT == 0
                && (w / TEXTURE_WIDTH) == (h / TEXTURE_HEIGHT);
    }

    public static CapeFitMode resolveFitMode(CapeFitMode mode, BufferedImage image) {
        if (mode != CapeFitMode.AUTO) {
            return mode;
        }
        return isValidCapeSize(image) ? CapeFitMode.TEXTURE : CapeFitMode.FIT;
    }

    public static double[] computeDrawBounds(BufferedImage image, CapeFitMode mode, double contentWidth, double contentHeight, double zoom, double offsetX, double offsetY) {
        double baseWidth;
        double baseHeight;
        if (mode == CapeFitMode.STRETCH) {
            baseWidth = contentWidth;
            baseHeight = contentHeight;
        } else {
            double scaleX = contentWidth / image.getWidth();
            double scaleY = contentHeight / image.getHeight();
            // FILL takes the larger scale, so the image covers the panel and is cropped. Every
            // other mode takes the smaller scale, so the image fits whole.
            double scale = (mode == CapeFitMode.FILL) ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            baseWidth = image.getWidth() * scale;
            baseHeight = image.getHeight() * scale;
        }
        double drawWidth = baseWidth * zoom;
        double drawHeight = baseHeight * zoom;
        // The image is centred, then shifted by offsets given as fractions of the content size. A
        // 100 by 50 image fitted into 10 by 16 scales by 0.1 to 10 by 5, with y = (16 − 5) / 2 =
        // 5.5.
        double drawX = (contentWidth - drawWidth) / 2.0 + offsetX * contentWidth;
        double drawY = (contentHeight - drawHeight) / 2.0 + offsetY * contentHeight;
        return new double[]{drawX, drawY, drawWidth, drawHeight};
    }

    public static BufferedImage renderCape(BufferedImage source, CapeFitMode mode, int accentRgb, double zoom, double offsetX, double offsetY) {
        if (resolveFitMode(mode, source) == CapeFitMode.TEXTURE) {
            return CapeUtils.parseCape(source);
        }

        int scale = scaleFactor(source);
        int innerCapeWidth = TEXTURE_WIDTH * scale;
        int innerCapeHeight = TEXTURE_HEIGHT * scale;
        int panelWidth = CONTENT_WIDTH * scale;
        int panelHeight = CONTENT_HEIGHT * scale;

        BufferedImage rendered = new BufferedImage(innerCapeWidth, innerCapeHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = rendered.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // The OR forces full alpha, whatever the caller puts in the top byte.
        Color accent = new Color(accentRgb | 0xFF000000, true);
        graphics.setPaint(accent);
        graphics.fillRect(0, 0, BACKGROUND_WIDTH * scale, CLIP_HEIGHT * scale);

        graphics.setPaint(dimColor(accent));
        graphics.fillRect(LEFT_OFFSET * scale, MARGIN * scale, panelWidth, panelHeight);

        // TEXTURE was handled above, so here AUTO always resolves to FIT.
        CapeFitMode effectiveMode = resolveFitMode(mode, source);
        double[] bounds = computeDrawBounds(source, effectiveMode, panelWidth, panelHeight, zoom, offsetX, offsetY);

        // the source image is drawn clipped to the panel at the margin
        graphics.setClip(MARGIN * scale, MARGIN * scale, panelWidth, panelHeight);
        // The bounds are relative to the panel, so the clip origin is added to place them on the
        // canvas.
        int drawX = (MARGIN * scale) + (int) Math.round(bounds[0]);
        int drawY = (MARGIN * scale) + (int) Math.round(bounds[1]);
        // The size is kept at least one pixel, so a tiny zoom still gives drawImage a positive
        // size.
        int drawWidth = Math.max(1, (int) Math.round(bounds[2]));
        int drawHeight = Math.max(1, (int) Math.round(bounds[3]));
        graphics.drawImage(source, drawX, drawY, drawWidth, drawHeight, null);
        graphics.dispose();

        return rendered;
    }

    private static Color dimColor(Color color) {
        return new Color((int) (color.getRed() * DIM_FACTOR), (int) (color.getGreen() * DIM_FACTOR), (int) (color.getBlue() * DIM_FACTOR));
    }

    private static int scaleFactor(BufferedImage source) {
        double scaleX = source.getWidth() / (double) CONTENT_WIDTH;
        double scaleY = source.getHeight() / (double) CONTENT_HEIGHT;
        // Takes the larger of the two ratios, rounds it up, then clamps it between 8 and 32. A 100
        // by 160 source gives ratios of 10 and 10, so the scale is 10 and the canvas is 640 by
        // 320.
        return Math.max(MIN_SCALE, Math.min(TEXTURE_HEIGHT, (int) Math.ceil(Math.max(scaleX, scaleY))));
    }

    /**
     * This and the layout sizes below are in cape texture units, multiplied by the scale factor
     * when rendering.
     */
    public static final int TEXTURE_WIDTH = 64;

    public static final int TEXTURE_HEIGHT = 32;

    public static final int LEFT_OFFSET = 12;

    public static final int OFFSET = 1;

    public static final int CONTENT_HEIGHT = 16;

    public static final int MARGIN = 1;

    public static final int CONTENT_WIDTH = 10;

    public static String decrypt(String obfuscated) {
        int key1 = 3 << 3 ^ 5;
        int key2 = 36;
        int key3 = -(-5) << 3 ^ 5;
        int len = obfuscated.length();
        char[] chars = new char[len];
        int i = len - 1;
        while (i >= 0) {
            chars[i] = (char) (obfuscated.charAt(i) ^ key3);
            if (--i < 0) break;
            chars[i] = (char) (obfuscated.charAt(i) ^ key2);
            --i;
        }
        return new String(chars);
    }
}
