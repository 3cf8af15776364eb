/*
 * Draws shapes, textures, items, text and icons in legacy GL immediate mode, converting each ARGB
 * colour per vertex and multiplying it by the alpha stack. beginFrame() resets every stack and the
 * GL blend, depth and cull state, and must come before each frame's drawing. pushMatrix and
 * popMatrix save the GL matrix and the mirrored Transforms together, so scissor boxes match what
 * is drawn. All rounded shapes share one path: radii() limits the corners, segments() picks the
 * arc detail, path() builds the outline, and fans or strips fill it. Text and icons are textured
 * quads from a GlyphFont atlas, measured by per-character advances times the style's scaled size.
 */
package dralanor.render;

import java.awt.Font;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

import dralanor.render.group_e.FontStyle;
import dralanor.render.group_e.GlyphFont;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;
import dralanor.theme.ThemeSizes;
import dralanor.theme.internal.ColorUtils;

/**
 * Immediate-mode 2D painter in GUI units with ARGB colours. Transforms go to GL and are mirrored
 * here so scissor boxes can be mapped to window pixels; alpha is a multiplicative stack applied to
 * every colour; scissor boxes nest by intersection. A radius of Float.MAX_VALUE gives a pill.
 * <p>
 * Text y positions are the top of the text: the baseline is that plus the style's ascent
 * (FontStyle.ascent()), and "vertically centred" centres the ascent on the given y.
 */
public class Render2D {
    /** Material icons are drawn from this font when it is installed, at 48 px and scaled. */
    private static final float ICON_BASE_SIZE = 48f;
    /**
     * Built once when the class loads; drawIcon checks containsChar, so without the font no icon
     * is drawn.
     */
    private static final GlyphFont ICONS = new GlyphFont(new Font("Material Icons", Font.PLAIN, 1).deriveFont(ICON_BASE_SIZE));
    private static final String ELLIPSIS = "\u2026";
    private static final int CURSOR_DEFAULT = 0;
    private static final int CURSOR_POINTER = 1;
    private static final int CURSOR_TEXT = 2;

    /**
     * When false, usePointerCursor and useTextCursor leave the cursor as it is.
     */
    private final boolean cursorEnabled;
    private final Transforms transforms = new Transforms();
    /**
     * One saved Transforms per pushMatrix. ArrayDeque.pop throws NoSuchElementException on an
     * unmatched popMatrix.
     */
    private final Deque<float[]> matrices = new ArrayDeque<>();
    /**
     * Previous alpha values, restored one by one by popAlpha.
     */
    private final Deque<Float> alphas = new ArrayDeque<>();
    /** Each entry is {left, top, right, bottom} in untransformed GUI units, already intersected with the one below. */
    private final Deque<float[]> scissors = new ArrayDeque<>();
    private float alpha = 1f;
    /** Scissor entries below this depth belong to the layer under an overlay and do not clip it. */
    private int overlayDepth;
    /** The cursor shape asked for during the current frame. */
    private int cursor;

    public Render2D() {
        this(true);
    }

    private Render2D(boolean cursorEnabled) {
        this.cursorEnabled = cursorEnabled;
    }

    /** A painter whose cursor requests are ignored, for drawing that is not interactive. */
    public Render2D withoutCursor() {
        // The new painter has its own stacks; it shares no transform, alpha or scissor state with
        // this one.
        return new Render2D(false);
    }

    // ---- frame and state ----

    public void beginFrame() {
        // Clearing the stacks here means pushes left unbalanced by the last frame do not carry
        // over.
        matrices.clear();
        transforms.reset();
        alphas.clear();
        alpha = 1f;
        clearScissors();
        cursor = CURSOR_DEFAULT;
        // Depth is off so each shape simply draws over earlier ones. Culling is off so the winding
        // of a path does not hide it.
        GlStateManager.enableBlend();
        GlStateManager.tryBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.disableDepth();
        GlStateManager.disableCull();
        GlStateManager.enableTexture2D();
    }

    public void clearScissors() {
        scissors.clear();
        overlayDepth = 0;
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    /** What follows is a popup layer: the scissor boxes pushed so far no longer clip it. */
    public void beginOverlay() {
        // With two boxes pushed, overlayDepth becomes 2: the scissor test turns off until a third
        // box is pushed, and that box is not intersected with the two below.
        overlayDepth = scissors.size();
        applyScissor();
    }

    public void pushMatrix() {
        GlStateManager.pushMatrix();
        // The copy is taken before any change, so popMatrix returns to this state.
        matrices.push(transforms.copy());
    }

    public void popMatrix() {
        GlStateManager.popMatrix();
        // GL and the mirror are popped together; if they drifted apart, scissor boxes would no
        // longer cover what is drawn.
        transforms.load(matrices.pop());
    }

    public Transforms transforms() {
        return transforms;
    }

    public void translate(float x, float y) {
        transforms.translate(x, y);
    }

    /** Scales by the same factor on both axes about the point (pivotX, pivotY), which stays in place. */
    public void scaleAround(float scale, float pivotX, float pivotY) {
        // The pivot stays fixed: scaleAround(2, 10, 10) keeps (10, 10) where it is and moves (15,
        // 10) to (20, 10).
        transforms.translate(pivotX, pivotY).scale(scale, scale).translate(-pivotX, -pivotY);
    }

    public void pushAlpha(float value) {
        alphas.push(alpha);
        // Alphas multiply, so pushAlpha(0.5) twice gives 0.25 until they are popped.
        alpha *= value;
    }

    public void popAlpha() {
        alpha = alphas.pop();
    }

    public void pushScissor(float x, float y, float width, float height) {
        // Under rotation this is the axis-aligned box around the turned rectangle, so it can cover
        // more than the rectangle itself.
        float[] box = transforms.bounds(x, y, width, height);
        // Only boxes above overlayDepth clip the new one.
        float[] outer = scissors.size() > overlayDepth ? scissors.peek() : null;
        if (outer != null) {
            box[0] = Math.max(box[0], outer[0]);
            box[1] = Math.max(box[1], outer[1]);
            // Right and bottom are never less than left and top, so boxes that don't overlap give
            // zero size: 0..10 inside 20..30 becomes 20..20.
            box[2] = Math.max(box[0], Math.min(box[2], outer[2]));
            box[3] = Math.max(box[1], Math.min(box[3], outer[3]));
        }
        scissors.push(box);
        applyScissor();
    }

    public void popScissor() {
        scissors.pop();
        // Keeps overlayDepth from counting boxes that have been popped.
        overlayDepth = Math.min(overlayDepth, scissors.size());
        applyScissor();
    }

    private void applyScissor() {
        if (scissors.size() <= overlayDepth) {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
            return;
        }
        float[] box = scissors.peek();
        Minecraft mc = Minecraft.getMinecraft();
        // The scale factor is read from the current window on every call.
        int factor = new ScaledResolution(mc).getScaleFactor();
        // Floor on the near edges and ceil on the far ones round outward, so partly covered pixels
        // stay visible: 10.3 at factor 2 gives 20.
        int left = (int) Math.floor(box[0] * factor);
        int top = (int) Math.floor(box[1] * factor);
        int right = (int) Math.ceil(box[2] * factor);
        int bottom = (int) Math.ceil(box[3] * factor);
        // A box bottom at 100 units, at factor 2 in a 1080-pixel window, gives a GL y of 1080 -
        // 200 = 880.
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // GL counts window rows from the bottom.
        GL11.glScissor(left, mc.displayHeight - bottom, right - left, bottom - top);
    }

    public void usePointerCursor() {
        if (cursorEnabled) cursor = CURSOR_POINTER;
    }

    public void useTextCursor() {
        if (cursorEnabled) cursor = CURSOR_TEXT;
    }

    // ---- shapes ----

    public void rect(float x, float y, float width, float height, int color) {
        // Zero radii give zero segments, so the path is just the four corners.
        roundedRectCorners(x, y, width, height, 0f, 0f, 0f, 0f, color);
    }

    public void roundedRect(float x, float y, float width, float height, float radius, int color) {
        roundedRectCorners(x, y, width, height, radius, radius, radius, radius, color);
    }

    public void roundedRectCorners(float x, float y, float width, float height, float topLeft, float topRight,
                                   float bottomRight, float bottomLeft, int color) {
        // All four colours are the same, so mix returns each one unchanged.
        gradientRectCorners(x, y, width, height, topLeft, topRight, bottomRight, bottomLeft, color, color, color, color);
    }

    /** Corner colours are blended across the shape: top-left, top-right, bottom-right, bottom-left. */
    public void gradientRect(float x, float y, float width, float height, float radius,
                             int topLeft, int topRight, int bottomRight, int bottomLeft) {
        gradientRectCorners(x, y, width, height, radius, radius, radius, radius, topLeft, topRight, bottomRight, bottomLeft);
    }

    public void gradientRectCorners(float x, float y, float width, float height, float radiusTopLeft, float radiusTopRight,
                                    float radiusBottomRight, float radiusBottomLeft,
                                    int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Empty or negative sizes draw nothing; this also avoids dividing by width or height when
        // interpolating colours below.
        if (width <= 0f || height <= 0f) return;
        float[] radii = radii(width, height, radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
        float[] points = path(x, y, width, height, radii, segments(radii));
        GlStateManager.disableTexture2D();
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        // The centre gets the bilinear mix at (0.5, 0.5), which is the average of the four corner
        // colours.
        vertex(x + width / 2f, y + height / 2f, bilinear(topLeft, topRight, bottomRight, bottomLeft, 0.5f, 0.5f));
        // i runs up to points.length inclusive: with 8 floats, i = 8 wraps back to index 0.
        for (int i = 0; i <= points.length; i += 2) {
            // The first point is repeated at the end to close the fan.
            float px = points[i % points.length];
            float py = points[(i + 1) % points.length];
            // Each outline point is coloured by its position inside the box, with u and v from 0
            // to 1.
            vertex(px, py, bilinear(topLeft, topRight, bottomRight, bottomLeft, (px - x) / width, (py - y) / height));
        }
        GL11.glEnd();
        GlStateManager.enableTexture2D();
    }

    /** A ring of the given stroke inside the edge of the rounded rectangle. */
    public void roundedOutline(float x, float y, float width, float height, float radius, float stroke, int color) {
        if (width <= 0f || height <= 0f) return;
        float[] outerRadii = radii(width, height, radius, radius, radius, radius);
        // Inner and outer paths share these counts, so their arrays are the same length and pair
        // up index by index.
        int[] segments = segments(outerRadii);
        float[] innerRadii = new float[4];
        // The inner corners are concentric: radius 6 with stroke 2 gives an inner radius of 4, and
        // a stroke larger than the radius gives a square inner corner.
        for (int i = 0; i < 4; i++) innerRadii[i] = Math.max(0f, outerRadii[i] - stroke);
        float[] outer = path(x, y, width, height, outerRadii, segments);
        // The inner rectangle is inset by the stroke on every side, with its size floored at zero.
        float[] inner = path(x + stroke, y + stroke, Math.max(0f, width - stroke * 2f), Math.max(0f, height - stroke * 2f), innerRadii, segments);
        GlStateManager.disableTexture2D();
        GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
        // The strip alternates outer and inner points and repeats the first pair to close the
        // ring.
        for (int i = 0; i <= outer.length; i += 2) {
            int index = i % outer.length;
            vertex(outer[index], outer[index + 1], color);
            vertex(inner[index], inner[index + 1], color);
        }
        GL11.glEnd();
        GlStateManager.enableTexture2D();
    }

    public void circle(float centerX, float centerY, float radius, int color) {
        // Radius 3 gives 12 segments, radius 20 gives 40, and radius 50 is capped at 64.
        int segments = circleSegments(radius);
        GlStateManager.disableTexture2D();
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        vertex(centerX, centerY, color);
        for (int i = 0; i <= segments; i++) {
            double angle = Math.PI * 2.0 * i / segments;
            vertex(centerX + (float) Math.cos(angle) * radius, centerY + (float) Math.sin(angle) * radius, color);
        }
        GL11.glEnd();
        GlStateManager.enableTexture2D();
    }

    public void circleOutline(float centerX, float centerY, float radius, float stroke, int color) {
        // A stroke at least as wide as the radius floors the inner radius at zero and draws a
        // filled disc.
        arc(centerX, centerY, radius, Math.max(0f, radius - stroke), 0.0, Math.PI * 2.0, color);
    }

    /** Three quarters of a ring, turned by phase (0..1 is one turn). */
    public void drawSpinner(float centerX, float centerY, float radius, float stroke, float phase, int color) {
        // The ring is centred on radius with stroke as its width; it starts at phase turns and
        // sweeps 270 degrees. With y down, increasing angles turn clockwise on screen.
        arc(centerX, centerY, radius + stroke / 2f, Math.max(0f, radius - stroke / 2f), Math.PI * 2.0 * phase, Math.PI * 1.5, color);
    }

    /** Soft shadow under a surface at an elevation level (1-5, see AlphaLevels), offset slightly down. */
    public void shadow(float x, float y, float width, float height, float radius, int level) {
        // The spread scales whatever AlphaLevels.getLevel returns; a non-positive value draws no
        // shadow.
        float spread = AlphaLevels.getLevel(level) * 1.5f;
        if (spread <= 0f) return;
        int layers = 4;
        // The largest layer is drawn first. Every layer uses the same faint scrim, so overlaps
        // darken toward the surface. With spread 6 the layers grow by 6, 4.5, 3 and 1.5, and all
        // move down by 1.5.
        for (int i = layers; i >= 1; i--) {
            float grow = spread * i / layers;
            roundedRect(x - grow, y - grow + spread * 0.25f, width + grow * 2f, height + grow * 2f, radius + grow,
                    ThemeManager.scrim(0.3f / layers));
        }
    }

    /** The colour spread around the shape: solid up to border beyond its edge, fading out at spread. */
    public void roundedGlow(float x, float y, float width, float height, float radius, float spread, float border, int color) {
        int layers = 4;
        // The colour's alpha is shared among the layers: alpha 200 gives about 0.196 per layer.
        float layerAlpha = ColorUtils.alpha(color) / 255f / layers;
        for (int i = layers; i >= 1; i--) {
            // Layers step from spread in toward the border: border 2 and spread 10 give 10, 8, 6
            // and 4.
            float grow = border + (spread - border) * i / layers;
            roundedRect(x - grow, y - grow, width + grow * 2f, height + grow * 2f, radius + grow, ThemeManager.withAlpha(color, layerAlpha));
        }
        // The solid band out to border is drawn last, on top of the fading layers.
        roundedRect(x - border, y - border, width + border * 2f, height + border * 2f, radius + border, color);
    }

    /** What was drawn so far shows blurred inside the shape, under the tint. */
    public void blurRect(float x, float y, float width, float height, float radius, int tint) {
        // Each call takes a fresh copy of the frame, so the blur includes everything drawn before
        // it, earlier blurred panels too.
        BlurredPanels.setBlurEnabled(true);
        BlurredPanels.drawBlurredPanel(this, x, y, width, height, radius, tint, true);
    }

    /** The screen backdrop where no world is drawn behind: the theme's surface, slightly lighter at the top. */
    public void drawBackdrop(float x, float y, float width, float height) {
        Palette palette = ThemeManager.getPalette();
        // The top corners use surfaceContainer and the bottom corners surface, giving a vertical
        // gradient with square corners.
        gradientRect(x, y, width, height, 0f, palette.surfaceContainer(), palette.surfaceContainer(), palette.surface(), palette.surface());
    }

    // ---- textures and items ----

    public void drawTexture(ResourceLocation texture, float x, float y, float width, float height, float u, float v,
                            float regionWidth, float regionHeight, float textureWidth, float textureHeight, int tint,
                            TextureFilter filter) {
        Minecraft.getMinecraft().getTextureManager().bindTexture(texture);
        // Edges within the filter's threshold of a whole unit are snapped to it, which keeps pixel art sharp.
        float threshold = filter.getThreshold();
        // With a threshold of 0.1, 10.05 snaps to 10 while 10.4 stays as it is.
        float left = snap(x, threshold);
        float top = snap(y, threshold);
        float right = snap(x + width, threshold);
        float bottom = snap(y + height, threshold);
        // The value applyMinFilter returns is handed back to setFilter after the quad.
        int restoreFilter = filter.applyMinFilter();
        // The region is normalised by the texture size: u 16 with a region of 16 in a 256-wide
        // texture gives 0.0625 to 0.125.
        quad(left, top, right, bottom, u / textureWidth, v / textureHeight,
                (u + regionWidth) / textureWidth, (v + regionHeight) / textureHeight, tint);
        filter.setFilter(restoreFilter);
    }

    /** A 16 x 16 item with its count-less overlay effects, top-left at (x, y). */
    public void drawItem(ItemStack stack, float x, float y) {
        GlStateManager.pushMatrix();
        GlStateManager.translate(x, y, 0f);
        // renderItemAndEffectIntoGUI takes int positions, so the fractional offset goes into the
        // matrix and the item is drawn at 0, 0.
        Minecraft.getMinecraft().getRenderItem().renderItemAndEffectIntoGUI(stack, 0, 0);
        GlStateManager.popMatrix();
        // Restores the blend and depth settings beginFrame made, whatever item rendering left
        // behind.
        GlStateManager.enableBlend();
        GlStateManager.disableDepth();
    }

    // ---- text ----

    public float getTextWidth(FontStyle style, String text) {
        GlyphFont font = style.resolveFont();
        float width = 0f;
        for (int i = 0; i < text.length(); i++) {
            // Advances are in font units; the sum is scaled once at the end.
            width += font.getAdvance(text.charAt(i));
        }
        return width * style.scaledSize();
    }

    /** The text, or as much of it as fits with an ellipsis after it; nothing when not even that fits. */
    public String trimToWidth(FontStyle style, String text, float maxWidth) {
        if (getTextWidth(style, text) <= maxWidth) return text;
        GlyphFont font = style.resolveFont();
        float scale = style.scaledSize();
        // Room for the ellipsis is set aside before any characters are fitted.
        float available = maxWidth - getTextWidth(style, ELLIPSIS);
        float width = 0f;
        int end = 0;
        // Characters are taken greedily while the next advance still fits the space left.
        while (end < text.length() && width + font.getAdvance(text.charAt(end)) * scale <= available) {
            width += font.getAdvance(text.charAt(end)) * scale;
            end++;
        }
        // Trailing spaces are dropped before the ellipsis, so a cut at "Hello " gives "Hello…". If
        // not even the first character fits, the result is empty.
        return end == 0 ? "" : text.substring(0, end).stripTrailing() + ELLIPSIS;
    }

    public float getTextBaseline(FontStyle style, float y) {
        return y + style.ascent();
    }

    /** The top y that centres the text's ascent on centerY. */
    public float centerTextY(FontStyle style, float centerY) {
        return centerY - style.ascent() / 2f;
    }

    public void drawText(FontStyle style, String text, float x, float y, int color) {
        GlyphFont font = style.resolveFont();
        // Every glyph is looked up before the texture id is read and bound, so the id is the one
        // in place after those lookups.
        for (int i = 0; i < text.length(); i++) {
            font.getGlyph(text.charAt(i));
        }
        int texture = font.getTextureId();
        // A texture id of -1 means the font has no atlas, and no text is drawn.
        if (texture == -1) return;
        float scale = style.scaledSize();
        float baseline = getTextBaseline(style, y);
        float penX = x;
        GlStateManager.bindTexture(texture);
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            GlyphFont.Glyph glyph = font.getGlyph(character);
            if (!glyph.isEmpty()) {
                float left = penX + glyph.bearingX() * scale;
                // The glyph's top is the baseline plus bearingY, so glyphs reaching above the
                // baseline have a negative bearingY.
                float top = baseline + glyph.bearingY() * scale;
                quad(left, top, left + glyph.width() * scale, top + glyph.height() * scale,
                        glyph.u0(), glyph.v0(), glyph.u1(), glyph.v1(), color);
            }
            // The pen advances for empty glyphs such as spaces as well.
            penX += font.getAdvance(character) * scale;
        }
    }

    public void drawTextTop(FontStyle style, String text, float x, float top, int color) {
        // Same as drawText, whose y is already the top of the text.
        drawText(style, text, x, top, color);
    }

    public void drawTextVCentered(FontStyle style, String text, float x, float centerY, int color) {
        drawText(style, text, x, centerTextY(style, centerY), color);
    }

    public void drawTextCenteredVCentered(FontStyle style, String text, float centerX, float centerY, int color) {
        // A 40-unit-wide string centred on x = 100 starts at 80.
        drawTextVCentered(style, text, centerX - getTextWidth(style, text) / 2f, centerY, color);
    }

    public void drawTextRightVCentered(FontStyle style, String text, float right, float centerY, int color) {
        drawTextVCentered(style, text, right - getTextWidth(style, text), centerY, color);
    }

    // ---- icons ----

    /** Icons are square, so an icon drawn at a size is that wide. */
    public float getIconWidth(String glyph, float size) {
        return size;
    }

    /** One icon-font glyph (e.g. "\ue5cd") of the given size, centred on (centerX, centerY). */
    public void drawIcon(String glyph, float centerX, float centerY, float size, int color) {
        char character = glyph.charAt(0);
        // Characters that the icon font lacks draw nothing.
        if (!ICONS.containsChar(character)) return;
        GlyphFont.Glyph icon = ICONS.getGlyph(character);
        int texture = ICONS.getTextureId();
        if (icon.isEmpty() || texture == -1) return;
        // A size of 24 draws the 48-pixel glyph at half scale.
        float scale = size / ICON_BASE_SIZE;
        // Centring uses the glyph's bitmap size, not its advance.
        float left = centerX - icon.width() * scale / 2f;
        float top = centerY - icon.height() * scale / 2f;
        GlStateManager.bindTexture(texture);
        quad(left, top, left + icon.width() * scale, top + icon.height() * scale, icon.u0(), icon.v0(), icon.u1(), icon.v1(), color);
    }

    // ---- geometry ----

    private void vertex(float x, float y, int color) {
        GL11.glColor4f(ColorUtils.red(color) / 255f, ColorUtils.green(color) / 255f, ColorUtils.blue(color) / 255f,
                ColorUtils.alpha(color) / 255f * alpha);
        GL11.glVertex2f(x, y);
    }

    /** A textured quad, tinted by the colour, with texture coordinates (u0, v0) top-left to (u1, v1) bottom-right. */
    private void quad(float left, float top, float right, float bottom, float u0, float v0, float u1, float v1, int color) {
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(u0, v0);
        vertex(left, top, color);
        GL11.glTexCoord2f(u0, v1);
        vertex(left, bottom, color);
        GL11.glTexCoord2f(u1, v1);
        vertex(right, bottom, color);
        GL11.glTexCoord2f(u1, v0);
        vertex(right, top, color);
        GL11.glEnd();
    }

    private void arc(float centerX, float centerY, float outerRadius, float innerRadius, double start, double sweep, int color) {
        // Arc detail follows the outer radius, so both edges of the ring get the same number of
        // points.
        int segments = circleSegments(outerRadius);
        GlStateManager.disableTexture2D();
        GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
        for (int i = 0; i <= segments; i++) {
            double angle = start + sweep * i / segments;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            vertex(centerX + cos * outerRadius, centerY + sin * outerRadius, color);
            vertex(centerX + cos * innerRadius, centerY + sin * innerRadius, color);
        }
        GL11.glEnd();
        GlStateManager.enableTexture2D();
    }

    private static int circleSegments(float radius) {
        // About two segments per GUI unit of radius, kept between 12 and 64.
        return Math.clamp((int) (radius * 2f), 12, 64);
    }

    /** Radii in the order top-left, top-right, bottom-right, bottom-left, each at most half the shorter side. */
    private static float[] radii(float width, float height, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new float[]{
                ThemeSizes.limitRadius(Math.max(0f, topLeft), width, height),
                ThemeSizes.limitRadius(Math.max(0f, topRight), width, height),
                ThemeSizes.limitRadius(Math.max(0f, bottomRight), width, height),
                ThemeSizes.limitRadius(Math.max(0f, bottomLeft), width, height)
        };
    }

    private static int[] segments(float[] radii) {
        int[] segments = new int[4];
        for (int i = 0; i < 4; i++) {
            // Radius 6 gives 4 segments, radius 1 is raised to 2, radius 30 is capped at 12, and
            // radius 0 gives 0, meaning a single corner point.
            segments[i] = radii[i] <= 0f ? 0 : Math.clamp((int) Math.ceil(radii[i] / 1.5f), 2, 12);
        }
        return segments;
    }

    /**
     * The outline clockwise from the top-left corner as x, y pairs: each corner is an arc of
     * segments + 1 points (one point for a square corner).
     */
    private static float[] path(float x, float y, float width, float height, float[] radii, int[] segments) {
        // Centres of the corner arcs; with a zero radius the centre is the corner itself.
        float[] centers = {
                x + radii[0], y + radii[0],
                x + width - radii[1], y + radii[1],
                x + width - radii[2], y + height - radii[2],
                x + radii[3], y + height - radii[3]
        };
        int count = 0;
        // Each corner adds segments + 1 points: four corners with 4 segments each give 20 points,
        // or 40 floats.
        for (int segment : segments) count += segment + 1;
        float[] points = new float[count * 2];
        int index = 0;
        for (int corner = 0; corner < 4; corner++) {
            // The top-left arc runs from 180 to 270 degrees, and each next corner a quarter turn on.
            double start = Math.PI * (1.0 + corner * 0.5);
            for (int i = 0; i <= segments[corner]; i++) {
                // Zero segments would divide by zero, so a square corner is one point at its start
                // angle, at zero radius from the corner.
                double angle = segments[corner] == 0 ? start : start + Math.PI * 0.5 * i / segments[corner];
                // With y down, angle 180 degrees lands on the arc's left end and 270 on its top
                // end, so the outline runs clockwise on screen.
                points[index++] = centers[corner * 2] + (float) Math.cos(angle) * radii[corner];
                points[index++] = centers[corner * 2 + 1] + (float) Math.sin(angle) * radii[corner];
            }
        }
        return points;
    }

    private static int bilinear(int topLeft, int topRight, int bottomRight, int bottomLeft, float u, float v) {
        // Top and bottom edges are first mixed across by u, and the two results are then mixed
        // down by v.
        return mix(mix(topLeft, topRight, u), mix(bottomLeft, bottomRight, u), v);
    }

    private static int mix(int from, int to, float t) {
        if (from == to) return from;
        // Each channel is interpolated on its own and rounded back to an int.
        return ColorUtils.argb(
                Math.round(ColorUtils.alpha(from) + (ColorUtils.alpha(to) - ColorUtils.alpha(from)) * t),
                Math.round(ColorUtils.red(from) + (ColorUtils.red(to) - ColorUtils.red(from)) * t),
                Math.round(ColorUtils.green(from) + (ColorUtils.green(to) - ColorUtils.green(from)) * t),
                Math.round(ColorUtils.blue(from) + (ColorUtils.blue(to) - ColorUtils.blue(from)) * t));
    }

    private static float snap(float value, float threshold) {
        float rounded = Math.round(value);
        // Values are snapped only when they lie within threshold of the nearest whole number.
        return Math.abs(value - rounded) <= threshold ? rounded : value;
    }

    /**
     * The current transform, passed on to GL and kept as a 2D affine matrix
     * (x' = a x + c y + e, y' = b x + d y + f). Calls chain.
     */
    public final class Transforms {
        /**
         * Starts as the identity; a, b, c, d hold scale, rotation and shear, and e, f the
         * translation.
         */
        private float a = 1f, b, c, d = 1f, e, f;

        public Transforms translate(float x, float y) {
            GlStateManager.translate(x, y, 0f);
            // The offset is taken in local units: after scale(2, 2), translate(5, 0) adds 10 to e.
            e += a * x + c * y;
            f += b * x + d * y;
            return this;
        }

        public Transforms scale(float x, float y) {
            GlStateManager.scale(x, y, 1f);
            // Scaling multiplies the x column (a, b) and the y column (c, d), so later local steps
            // are scaled too.
            a *= x;
            b *= x;
            c *= y;
            d *= y;
            return this;
        }

        public Transforms rotate(float radians) {
            GlStateManager.rotate((float) Math.toDegrees(radians), 0f, 0f, 1f);
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            // Multiplies the matrix by the rotation, as GL does with the z-axis turn above; from
            // the identity, a quarter turn maps (1, 0) to (0, 1), clockwise on screen.
            float a2 = a * cos + c * sin;
            float b2 = b * cos + d * sin;
            c = c * cos - a * sin;
            d = d * cos - b * sin;
            a = a2;
            b = b2;
            return this;
        }

        private void reset() {
            load(new float[]{1f, 0f, 0f, 1f, 0f, 0f});
        }

        private float[] copy() {
            return new float[]{a, b, c, d, e, f};
        }

        private void load(float[] m) {
            a = m[0];
            b = m[1];
            c = m[2];
            d = m[3];
            e = m[4];
            f = m[5];
        }

        /** The box around the transformed rectangle, as {left, top, right, bottom}. */
        private float[] bounds(float x, float y, float width, float height) {
            float[] xs = {x, x + width, x, x + width};
            float[] ys = {y, y, y + height, y + height};
            // Start at the extremes so the first corner replaces them.
            float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (int i = 0; i < 4; i++) {
                // All four corners are transformed, since under rotation or a negative scale any
                // of them can be the extreme.
                float px = a * xs[i] + c * ys[i] + e;
                float py = b * xs[i] + d * ys[i] + f;
                box[0] = Math.min(box[0], px);
                box[1] = Math.min(box[1], py);
                box[2] = Math.max(box[2], px);
                box[3] = Math.max(box[3], py);
            }
            return box;
        }
    }
}
