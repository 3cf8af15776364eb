/*
 * Measures characters with java.awt and packs antialiased white images of them into one square
 * ARGB atlas, which goes to an OpenGL texture only when asked for. getAdvance and getGlyph each
 * cache their results per character, so a character's AWT work runs only once. rasterize draws
 * each new glyph into the atlas and marks it dirty. getTextureId then uploads the whole image on
 * its next call, so it must run with a GL context current. Glyph texture coordinates are fractions
 * of the atlas side, and ink offsets are relative to the pen on the baseline.
 */
package dralanor.render.group_e;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * One font at its base size, measured with java.awt and rasterised glyph by glyph into a texture
 * atlas on first use. All metrics are in pixels at the base size, so callers multiply them by
 * FontStyle.scaledSize(); bearingY is negative above the baseline.
 */
public final class GlyphFont {
    /**
     * Identity transform with antialiasing and fractional metrics on. These match the hints set
     * when drawing into the atlas, so measured bounds and drawn ink agree.
     */
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    /** Space kept around each glyph in the atlas so linear filtering does not bleed between neighbours. */
    private static final int PAD = 1;

    private final Font font;
    /**
     * Measured once on the sample "Hg". The ascent, descent and height getters all read from it.
     */
    private final LineMetrics lineMetrics;
    private final Map<Character, Float> advances = new HashMap<>();
    private final Map<Character, Glyph> glyphs = new HashMap<>();
    /** Made on the first glyph drawn, so fonts used only for measuring take no atlas memory. */
    private BufferedImage atlas;
    /**
     * Top-left corner of the next free cell in the current atlas row.
     */
    private int penX;
    private int penY;
    /**
     * Tallest cell in the current row, added to penY when a new row starts.
     */
    private int rowHeight;
    /**
     * Set when a glyph is drawn into the atlas and cleared by getTextureId once it has uploaded.
     */
    private boolean dirty;
    private int textureId = -1;

    public record Glyph(float bearingX, float bearingY, float width, float height, float u0, float v0, float u1, float v1) {
        /**
         * True for glyphs with no ink and for glyphs refused by a full atlas. Both have all-zero
         * fields, so callers can skip them.
         */
        public boolean isEmpty() {
            return width <= 0f || height <= 0f;
        }
    }

    public GlyphFont(Font font) {
        this.font = font;
        this.lineMetrics = font.getLineMetrics("Hg", CONTEXT);
    }

    public float ascent() {
        return lineMetrics.getAscent();
    }

    public float descent() {
        return lineMetrics.getDescent();
    }

    /** Distance between two baselines: ascent, descent and leading. */
    public float getHeight() {
        return lineMetrics.getHeight();
    }

    public boolean containsChar(char character) {
        return font.canDisplay(character);
    }

    /**
     * Cached per character. The advance is the horizontal pen step at base size, and it is also
     * defined for characters without ink, such as a space.
     */
    public float getAdvance(char character) {
        return advances.computeIfAbsent(character,
                c -> font.createGlyphVector(CONTEXT, String.valueOf(c)).getGlyphMetrics(0).getAdvanceX());
    }

    /**
     * The first call rasterises the character. A character refused by a full atlas is cached as
     * empty as well, so it is never tried again.
     */
    public Glyph getGlyph(char character) {
        return glyphs.computeIfAbsent(character, this::rasterize);
    }

    /** Uploads the atlas when glyphs were added since the last call; -1 until a glyph has been drawn into it. */
    public int getTextureId() {
        if (dirty) {
            dirty = false;
            if (textureId == -1) {
                textureId = GL11.glGenTextures();
            }
            // The atlas is square, so its width serves for both sides; dirty is only set after the
            // atlas exists.
            int size = atlas.getWidth();
            int[] pixels = atlas.getRGB(0, 0, size, size, null, 0, size);
            ByteBuffer buffer = BufferUtils.createByteBuffer(pixels.length * 4);
            // AWT packs a pixel as ARGB in one int, but GL_RGBA with unsigned bytes expects R, G,
            // B, A in memory. Each pixel is therefore split and reordered; for example, 0x80FF0000
            // becomes the bytes FF, 00, 00, 80.
            for (int argb : pixels) {
                buffer.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
            }
            // flip sets the limit to the bytes written and rewinds the buffer, so GL reads it from
            // the start.
            buffer.flip();
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            // The whole atlas is uploaded every time, not only the glyphs added since the last
            // upload.
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, size, size, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
        }
        return textureId;
    }

    private Glyph rasterize(char character) {
        GlyphVector vector = font.createGlyphVector(CONTEXT, String.valueOf(character));
        // Pixel bounds at the origin give the ink box relative to the pen on the baseline, with y
        // negative above the baseline.
        Rectangle bounds = vector.getPixelBounds(CONTEXT, 0f, 0f);
        // A space and other glyphs without ink take no atlas room.
        if (bounds.isEmpty()) {
            return new Glyph(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
        }
        int cellWidth = bounds.width + PAD * 2;
        int cellHeight = bounds.height + PAD * 2;
        if (atlas == null) {
            // Sixteen base sizes square holds a few hundred glyphs; a full atlas gives empty glyphs.
            int side = Integer.highestOneBit(Math.max(64, Math.round(font.getSize2D() * 16f)) - 1) << 1;
            atlas = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
        }
        // Shelf packing: glyphs fill a row left to right, then a new row starts under the tallest one.
        if (penX + cellWidth > atlas.getWidth()) {
            penX = 0;
            penY += rowHeight;
            rowHeight = 0;
        }
        // When the next row would run past the bottom edge, the glyph comes back empty and is
        // never drawn.
        if (penY + cellHeight > atlas.getHeight()) {
            return new Glyph(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
        }
        Graphics2D graphics = atlas.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphics.setColor(Color.WHITE);
        // Subtracting bounds.x and bounds.y moves the ink's top-left corner to the cell corner,
        // just inside the padding.
        graphics.drawGlyphVector(vector, penX + PAD - bounds.x, penY + PAD - bounds.y);
        graphics.dispose();
        float size = atlas.getWidth();
        // The bearings include the padding, so a quad drawn at the pen position plus the bearing
        // covers the whole cell and puts the ink where AWT would. For example, ink bounds x 1, y
        // -9, 6 by 9 give bearing (0, -10) and a cell of 8 by 11.
        Glyph glyph = new Glyph(bounds.x - PAD, bounds.y - PAD, cellWidth, cellHeight,
                penX / size, penY / size, (penX + cellWidth) / size, (penY + cellHeight) / size);
        penX += cellWidth;
        rowHeight = Math.max(rowHeight, cellHeight);
        dirty = true;
        return glyph;
    }
}
