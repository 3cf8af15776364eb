package dralanor.render.group_w;

import java.util.Random;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;

import dralanor.core.OnyxClient;
import dralanor.features.hud.CustomGui;
import dralanor.features.hud.FontFace;
import dralanor.features.hud.FontWeight;
import dralanor.render.group_e.FontFamily;
import dralanor.render.group_e.FontStyle;
import dralanor.render.group_e.GlyphFont;

import org.lwjgl.opengl.GL11;

/**
 * Paints Custom GUI text through the active font instead of the bitmap font.
 * Characters the font lacks are drawn with the bitmap font.
 * <p>
 * Any exception makes the hook stand down to the bitmap font until
 * {@link #reset()}; the failure is logged.
 */
public final class FontRendererHook {

    /** Character set of the Matrix style. */
    private static final String RANDOM_CHARSET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final Random RANDOM = new Random();

    private static FontStyle regularStyle;
    private static FontStyle boldStyle;

    private static float cachedSize;

    private static FontWeight cachedWeight;

    /** Line height of the bitmap font. */
    private static final float LINE_HEIGHT = 7.0F;

    /** Distance from the top of a line to the baseline. */
    private static final float BASELINE_OFFSET = 7.0F;

    /** Horizontal skew per unit of height above the baseline when {@code italic} is on. */
    private static final float ITALIC_SKEW = 0.2F;

    /** A colour with none of these bits set counts as having no alpha. */
    private static final int ALPHA_MASK = 0xFC000000;

    /** Set after a failure; the hook then stands down to the bitmap font. */
    private static boolean failed;

    /** True while the bitmap font is called from here, so the hook does not take over that call. */
    private static boolean measuring;

    private FontRendererHook() {
    }

    /**
     * Drops the cached styles and clears the failure flag, so the styles
     * are rebuilt and the font is tried again.
     */
    public static void reset() {
        regularStyle = null;
        boldStyle = null;
        failed = false;
    }

    /** Whether the custom font is active right now. */
    public static boolean isEnabled() {
        // measuring is set only while drawChar or getGlyphWidth calls the bitmap font, so the hook
        // reports itself off for that nested call and the bitmap font handles it alone.
        if (failed || measuring) {
            return false;
        }

        // The font is used only while CustomGuiState reports dimming; otherwise every call stays
        // with the bitmap font.
        if (!CustomGuiState.isDimming()) {
            return false;
        }

        final CustomGui customGui = CustomGuiState.getCustomGui();
        // All three must hold: a Custom GUI exists, it is enabled, and its text part is enabled.
        return customGui != null && customGui.isEnabled() && customGui.customFont.isEnabled();
    }

    /** Whether text gets a shadow; true when there is no Custom GUI. */
    public static boolean hasShadow() {
        final CustomGui customGui = CustomGuiState.getCustomGui();
        return customGui == null || customGui.customFont.shadow.isEnabled();
    }

    /** Gap between characters, added to every advance during drawing and measuring. */
    private static float getLetterSpacing() {
        final CustomGui customGui = CustomGuiState.getCustomGui();
        if (customGui == null) {
            return 0.0F;
        }
        return customGui.customFont.letterSpacing.getFloat();
    }

    /** Whether the font has a glyph for {@code characterId}; the section sign and the space always count as present. */
    public static boolean hasCustomGlyph(final char characterId) {
        // A lone section sign at the end of a string is not consumed as a code and reaches this
        // check, so it is drawn as a glyph and never sent to the bitmap font.
        if (characterId == '§') {
            return true;
        }
        // A space draws nothing, so it never needs the bitmap fallback.
        if (characterId == ' ') {
            return true;
        }

        try {
            return getFontStyle(false).resolveFont().containsChar(characterId);
        } catch (final Throwable throwable) {
            // The flag stays set until reset(), so one failure turns the font off for every later
            // call.
            failed = true;
            OnyxClient.LOGGER.warn("Custom GUI font stood down to the bitmap font after a failure", throwable);
            return false;
        }
    }

    /**
     * Horizontal advance of {@code characterId} at the rendered size,
     * including the letter spacing: {@code -1.0F} for the section sign,
     * otherwise {@code advance * scaledSize + letterSpacing}.
     */
    public static float getCharAdvance(final char characterId) {
        if (characterId == '§') {
            // This matches the bitmap font's width for the section sign, so a trailing lone sign
            // takes one unit off the width in getStringWidth.
            return -1.0F;
        }

        final FontStyle fontStyle = getFontStyle(false);
        // Example: an advance of 0.5 at scaledSize 14 with a letter spacing of 1 gives 0.5 * 14 +
        // 1 = 8.
        return fontStyle.resolveFont().getAdvance(characterId) * fontStyle.scaledSize() + getLetterSpacing();
    }

    /**
     * Returns the weight used for bold text: regular becomes semi-bold,
     * every other weight becomes bold.
     */
    private static FontWeight toEmphasizedWeight(final FontWeight weight) {
        // Example: REGULAR maps to SEMI_BOLD; SEMI_BOLD and BOLD both map to BOLD.
        return switch (weight) {
            case REGULAR -> FontWeight.SEMI_BOLD;
            default      -> FontWeight.BOLD;
        };
    }

    /**
     * Draws {@code text} in place of the bitmap font and returns its right
     * edge. On any failure the hook stands down and the bitmap font draws
     * the text instead.
     */
    public static int drawCustomString(final FontRenderer fontRenderer, final String text, final float x,
                                       final float y, final int color, final boolean dropShadow) {
        try {
            return drawTextWithShadow(fontRenderer, text, x, y, color, dropShadow);
        } catch (final Throwable throwable) {
            failed = true;
            // measuring is cleared as well, so after a failure only the failed flag keeps the hook
            // off.
            measuring = false;
            OnyxClient.LOGGER.warn("Custom GUI font stood down to the bitmap font after a failure", throwable);
            // failed is already set, so isEnabled reports false and this bitmap call is not taken
            // over again.
            return fontRenderer.drawString(text, x, y, color, dropShadow);
        }
    }

    /**
     * Paints {@code text} anchored like the bitmap font: the shadow pass
     * first with the colour darkened by 75 percent, then the text on top.
     * <p>
     * Return value: the right edge, {@code x} plus the text width.
     */
    private static int drawTextWithShadow(final FontRenderer fontRenderer, final String text, final float x,
                                          final float y, final int baseColor, final boolean dropShadow) {
        int renderColor = baseColor;

        if (text == null) {
            // Null text returns 0, not x.
            return 0;
        }

        // A colour without alpha bits is drawn opaque, as by the bitmap font.
        if ((renderColor & ALPHA_MASK) == 0) {
            // The mask ignores the two lowest alpha bits. Example: 0x02FFFFFF has no masked bits
            // and becomes 0xFFFFFFFF.
            renderColor |= 0xFF000000;
        }

        if (dropShadow) {
            // The shadow sits one pixel right and down and is drawn first, so the text pass covers
            // it.
            drawFormattedString(fontRenderer, text, x + 1.0F, y + 1.0F, toShadowColor(renderColor), true);
        }

        drawFormattedString(fontRenderer, text, x, y, renderColor, false);
        // The cast truncates the sum of x and the rounded width, as the bitmap font's int return
        // does.
        return (int) (x + getStringWidth(fontRenderer, text));
    }

    /**
     * Draws the whole string character by character, following the bitmap
     * font's formatting codes:
     * <ul>
     *   <li>Colours: the vanilla index for {@code 0-9a-f} through
     *       {@link FontRenderer#getColorCode(char)}. They keep the alpha of
     *       the text and reset the formats.</li>
     *   <li>Shadow: the colour codes are darkened on the shadow pass.</li>
     *   <li>Formats: {@code l} bold, {@code o} italic, {@code m}
     *       strikethrough, {@code n} underline, {@code k} Matrix jumbling;
     *       {@code r} resets to the base colour and clears the formats.</li>
     * </ul>
     */
    private static void drawFormattedString(final FontRenderer fontRenderer, final String text, final float x,
                                            final float y, final int baseColor, final boolean dropShadow) {
        if (text.isEmpty()) {
            return;
        }

        final FontStyle regularStyle = getFontStyle(false);
        final GlyphFont regularFont = regularStyle.resolveFont();
        final GlyphFont boldFont = getFontStyle(true).resolveFont();

        // Both fonts are asked for every glyph of the text before the texture id is read and
        // before any quad is drawn.
        for (int i = 0; i < text.length(); i++) {
            regularFont.getGlyph(text.charAt(i));
            boldFont.getGlyph(text.charAt(i));
        }

        if (regularFont.getTextureId() == -1) {
            // With no texture nothing is drawn at all, not even the bitmap-font fallback
            // characters.
            return;
        }

        final float size = regularStyle.scaledSize();
        // The alpha of the text is kept so colour codes change only red, green and blue.
        final int alpha = baseColor & 0xFF000000;
        int currentColor = baseColor;
        float currentX = x;
        boolean bold = false;
        boolean italic = false;
        boolean obfuscated = false;
        boolean underline = false;
        boolean strikethrough = false;

        GlStateManager.enableTexture2D();
        GlStateManager.enableBlend();
        // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA for colour; 1 and 0 are GL_ONE
        // and GL_ZERO for alpha.
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0);

        for (int i = 0; i < text.length(); i++) {
            final char character = text.charAt(i);

            // A section sign in the last position is not a code and is drawn as a character.
            if (character == '§' && i < text.length() - 1) {
                final char formatChar = Character.toLowerCase(text.charAt(i + 1));

                // Skips the format character so it is never drawn.
                i++;

                final int colorIndex = "0123456789abcdef".indexOf(formatChar);

                if (colorIndex >= 0) {
                    strikethrough = false;
                    underline = false;
                    obfuscated = false;
                    italic = false;
                    bold = false;

                    final int colorCode = fontRenderer.getColorCode(formatChar);

                    // On the shadow pass the code colour is cut to a quarter. Example: 0xFF5555
                    // becomes (0xFC5454 >> 2) = 0x3F1515.
                    currentColor = alpha | ((dropShadow ? (colorCode & 0xFCFCFC) >> 2 : colorCode) & 0xFFFFFF);
                } else {
                    switch (formatChar) {
                        case 'k' -> {
                            obfuscated = true;
                        }
                        case 'l' -> {
                            bold = true;
                        }
                        case 'm' -> {
                            strikethrough = true;
                        }
                        case 'n' -> {
                            underline = true;
                        }
                        case 'o' -> {
                            italic = true;
                        }
                        case 'r' -> {
                            strikethrough = false;
                            underline = false;
                            obfuscated = false;
                            italic = false;
                            bold = false;
                            currentColor = baseColor;
                        }
                        // Unknown codes are consumed and change nothing.
                        default -> {
                        }
                    }
                }

                continue;
            }

            // Only the drawn glyph is randomized; the advance below uses the original character,
            // so the pen position matches getStringWidth.
            final char drawnCharacter = obfuscated ? randomizeChar(character) : character;

            // Characters the font lacks are drawn with the bitmap font.
            if (!hasCustomGlyph(drawnCharacter)) {
                // drawChar already adds the bold offset, so only the letter spacing is added here.
                currentX += drawChar(fontRenderer, drawnCharacter, currentX, y, currentColor, bold)
                        + getLetterSpacing();
                continue;
            }

            // Bold text takes its glyph from the bold font, but its advance from the regular font
            // plus the bold offset.
            final GlyphFont activeFont = bold ? boldFont : regularFont;
            // Bold adds the bitmap font's bold offset, so widths match the bitmap font.
            final float advance = regularFont.getAdvance(character) * size + getLetterSpacing()
                    + (bold ? getBoldOffset(fontRenderer) : 0.0F);

            drawGlyph(activeFont, drawnCharacter, currentX, y, size, currentColor, italic);

            if (strikethrough) {
                fillRect(currentX, y + 3.8500001F, advance, currentColor);
            }

            if (underline) {
                // The underline is one pixel tall, one pixel below the line height.
                fillRect(currentX, y + LINE_HEIGHT + 1.0F, advance, currentColor);
            }

            currentX += advance;
        }

        // Resets the GL colour to white so later drawing is not tinted by the last glyph colour.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.resetColor();
    }

    /**
     * Draws a single character through the bitmap font and returns its
     * advance, plus the bold offset for bold text.
     */
    private static float drawChar(final FontRenderer fontRenderer, final char characterId, final float x,
                                  final float y, final int color, final boolean bolded) {
        // Set before the nested bitmap call and cleared in finally, even when the call throws.
        measuring = true;

        try {
            fontRenderer.drawString(String.valueOf(characterId), x, y, color, false);
            return fontRenderer.getCharWidth(characterId) + (bolded ? fontRenderer.offsetBold : 0.0F);
        } finally {
            measuring = false;
            // Hand back the GL state the glyph quads are drawn with.
            GlStateManager.enableTexture2D();
            GlStateManager.enableBlend();
            // The bitmap font may change texture and blend state, so the state set up for glyph
            // quads is restored after every fallback character.
            GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0);
        }
    }

    /**
     * Width of {@code text} at the rendered size, with the same
     * formatting rules as the drawing: control codes take no space,
     * bold adds the bitmap font's bold offset per character.
     */
    public static int getStringWidth(final FontRenderer fontRenderer, final String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }

        float width = 0.0F;
        boolean bold = false;

        for (int i = 0; i < text.length(); i++) {
            final char character = text.charAt(i);

            // Only bold is tracked because only bold changes the width. Other format codes leave
            // it as it is.
            if (character == '§' && i < text.length() - 1) {
                final char formatChar = Character.toLowerCase(text.charAt(i + 1));

                i++;

                if (formatChar == 'l') {
                    bold = true;
                } else if (formatChar == 'r' || "0123456789abcdef".indexOf(formatChar) >= 0) {
                    bold = false;
                }

                continue;
            }

            if (!hasCustomGlyph(character)) {
                // Missing glyphs are measured like they are drawn: per
                // the bitmap font plus the letter spacing.
                width += getGlyphWidth(fontRenderer, character) + getLetterSpacing();
            } else {
                width += getCharAdvance(character);
            }

            if (bold) {
                // Applied on both paths, matching drawing: drawChar and the glyph advance each add
                // the bold offset.
                width += fontRenderer.offsetBold;
            }
        }

        // Rounded, not truncated. Example: 12.5 becomes 13.
        return Math.round(width);
    }

    /** Bitmap advance of a single character, measured like {@link #drawChar}. */
    private static float getGlyphWidth(final FontRenderer fontRenderer, final char characterId) {
        measuring = true;

        try {
            return fontRenderer.getCharWidth(characterId);
        } finally {
            measuring = false;
        }
    }

    /** The bitmap font's extra width for bold text. */
    private static float getBoldOffset(final FontRenderer fontRenderer) {
        return fontRenderer.offsetBold;
    }

    /** Random character for the Matrix style. */
    private static char randomizeChar(final char character) {
        if (character == ' ') {
            // Spaces are kept so jumbled words stay apart.
            return character;
        }

        return RANDOM_CHARSET.charAt(RANDOM.nextInt(RANDOM_CHARSET.length()));
    }

    /** Draws one glyph from the font's atlas at the pen position, tinted with the packed colour. */
    private static void drawGlyph(final GlyphFont font, final char characterId, final float x, final float y,
                                  final float size, final int color, final boolean italic) {
        final GlyphFont.Glyph glyph = font.getGlyph(characterId);

        // An empty glyph draws nothing, but the caller still advances the pen.
        if (glyph.isEmpty()) {
            return;
        }

        final int textureId = font.getTextureId();

        if (textureId == -1) {
            return;
        }

        // Bound for every glyph because regular and bold glyphs come from different fonts.
        GlStateManager.bindTexture(textureId);
        // Example: 0x80FF8000 gives r 1.0, g about 0.5, b 0 and a about 0.5.
        GL11.glColor4f(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF)
                / 255.0F, ((color >>> 24) & 0xFF) / 255.0F);

        final float left = x + glyph.bearingX() * size;
        // The top is the baseline plus bearingY times size, so ink above the baseline has a
        // negative bearingY.
        final float top = y + BASELINE_OFFSET + glyph.bearingY() * size;
        final float right = left + glyph.width() * size;
        final float bottom = top + glyph.height() * size;
        // Italic shifts each edge by its distance above the baseline
        // times ITALIC_SKEW.
        final float italicLeft = italic ? (y + BASELINE_OFFSET - top) * ITALIC_SKEW : 0.0F;
        // Example: with the top 5 pixels above the baseline and the bottom 1 pixel below, the top
        // edge moves 1.0 right and the bottom edge 0.2 left.
        final float italicRight = italic ? (y + BASELINE_OFFSET - bottom) * ITALIC_SKEW : 0.0F;

        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(glyph.u0(), glyph.v0());
        // Vertices run top-left, bottom-left, bottom-right, top-right, each with its atlas corner.
        GL11.glVertex2f(left + italicLeft, top);
        GL11.glTexCoord2f(glyph.u0(), glyph.v1());
        GL11.glVertex2f(left + italicRight, bottom);
        GL11.glTexCoord2f(glyph.u1(), glyph.v1());
        GL11.glVertex2f(right + italicRight, bottom);
        GL11.glTexCoord2f(glyph.u1(), glyph.v0());
        GL11.glVertex2f(right + italicLeft, top);
        GL11.glEnd();
    }

    /** Filled rectangle for underline and strikethrough in the text colour. */
    private static void fillRect(final float x, final float y, final float width, final int color) {
        // Texturing is off so the quad is a solid colour, and it is turned back on for the next
        // glyph.
        GlStateManager.disableTexture2D();

        GL11.glColor4f(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F,
                ((color >>> 24) & 0xFF) / 255.0F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(x, y);
        GL11.glVertex2f(x, y + 1.0F);
        GL11.glVertex2f(x + width, y + 1.0F);
        GL11.glVertex2f(x + width, y);
        GL11.glEnd();

        GlStateManager.enableTexture2D();
    }

    /**
     * Returns the shadow colour, like the bitmap font's dark pass:
     * the colour at a quarter brightness under the text's own alpha.
     */
    private static int toShadowColor(final int color) {
        // The mask clears the low two bits of each channel so the shift cannot carry bits into the
        // next channel. Example: 0xFFFFFFFF becomes 0xFF3F3F3F.
        return (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
    }

    /** Style matching the current weight and size, cached until either changes. */
    private static FontStyle getFontStyle(final boolean bold) {
        final CustomGui customGui = CustomGuiState.getCustomGui();

        final float textSize = customGui == null ? 1.0F : customGui.customFont.size.getFloat();
        final FontWeight weight = customGui == null ? FontWeight.REGULAR
                : customGui.customFont.weight.getValue().getFontWeight();

        // Both styles are rebuilt together when the size or weight changes, or after reset()
        // clears them. Sizes are compared exactly.
        if (regularStyle == null || textSize != cachedSize || weight != cachedWeight) {
            regularStyle = createFontStyle(weight, textSize);
            boldStyle = createFontStyle(toEmphasizedWeight(weight), textSize);
            cachedSize = textSize;
            cachedWeight = weight;
        }

        return bold ? boldStyle : regularStyle;
    }

    private static FontStyle createFontStyle(final FontWeight weight, final float textSize) {
        // The face is always PT24; only the weight and the size vary.
        final FontFace family = FontFace.PT24;
        // Height of the font's metrics relative to its base size.
        final float heightRatio = FontFamily.resolve(family, weight).getHeight() / family.getBaseSize();
        // Without a measurable height the base size is kept rather than dividing by zero.
        final float scaledSize = heightRatio > 0.0F ? LINE_HEIGHT / heightRatio : family.getBaseSize();

        return new FontStyle(family, weight, scaledSize * textSize, LINE_HEIGHT + 2.0F);
    }
}
