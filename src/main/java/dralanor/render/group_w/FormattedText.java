package dralanor.render.group_w;

import net.minecraft.client.Minecraft;

import dralanor.render.Render2D;
import dralanor.render.group_e.FontStyle;
import dralanor.render.group_p.ShaderProgram;

/**
 * Stateless helpers that draw Custom GUI text with mixed fonts on top of
 * {@link Render2D}.
 * <ul>
 *   <li>Text is split into runs of one font role: the glyph atlas, the
 *   icon font, or the Minecraft bitmap font as fallback.</li>
 *   <li>Section-sign codes change the colour only; {@code r} restores the
 *   colour passed in.</li>
 *   <li>Shadow: two black copies at small offsets with reduced alpha,
 *   drawn under the text ({@link #drawTextWithShadow}).</li>
 * </ul>
 */
public final class FormattedText {

    /** Offset of the far shadow band. */
    private static final float SHADOW_OFFSET = 2.0F;

    /** Alpha factor of the far, faint band. */
    private static final float SHADOW_ALPHA_FAR = 0.12F;

    /** Alpha factor of the near, darker band. */
    private static final float SHADOW_ALPHA_NEAR = 0.26F;

    /** Divisor from the text size to the icon size. */
    private static final float ICON_SCALE_BASE = 0.8F;

    /** Gap after each icon, in logical pixels. */
    private static final float PADDING = 1.0F;

    /** Line height of the bitmap font. */
    private static final float LINE_HEIGHT = 7.0F;

    /** Half, for centring. */
    private static final float HALF = 0.5F;

    /** The 16 legacy section-sign colours. */
    private static final int[] CHAT_COLORS = {
            0xFF000000, 0xFF0000AA, 0xFF00AA00, 0xFF00AAAA, 0xFFAA0000, 0xFFAA00AA, 0xFFFFAA00, 0xFFAAAAAA,
            0xFF555555, 0xFF5555FF, 0xFF55FF55, 0xFF55FFFF, 0xFFFF5555, 0xFFFF55FF, 0xFFFFFF55, 0xFFFFFFFF
    };

    /** Format characters of the colour codes, in colour order. */
    private static final String COLOR_CODE_CHARS = "0123456789abcdef";

    /** Section sign, the prefix of formatting codes. */
    private static final char COLOR_CHAR = '§';

    private FormattedText() {
    }

    /** Font role of a single character: atlas glyphs come first, then icons, else the bitmap font. */
    private static TextSegmentType classifyChar(final FontStyle fontStyle,final char ch) {
        // Atlas glyphs win over icons, so a check mark the font has is drawn from the font.
        if (fontStyle.resolveFont().containsChar(ch)) {
            return TextSegmentType.ATLAS;
        }

        if (getIconName(ch) != null) {
            return TextSegmentType.ICON;
        }

        return TextSegmentType.BITMAP;
    }

    /** Width of a bitmap run, scaled from the bitmap line height to the style's size. */
    private static float getBitmapWidth(final FontStyle fontStyle, final String str) {
        final var fontRenderer = Minecraft.getMinecraft().fontRendererObj;

        if (fontRenderer == null) {
            return 0.0F;
        }

        // Example: a bitmap width of 20 at ascent 9 gives 20 * 9 / 7, about 25.7.
        return fontRenderer.getStringWidth(str) * (fontStyle.ascent() / LINE_HEIGHT);
    }

    /** Total advance width of an icon run, each icon followed by {@link #PADDING}. */
    private static float getIconsWidth(final Render2D render, final FontStyle fontStyle, final String str) {
        final var iconScale = fontStyle.ascent() / ICON_SCALE_BASE;
        var width = 0.0F;

        for (var index = 0; index < str.length(); index++) {
            // Only characters classified as ICON reach here, so getIconName is never null.
            width += render.getIconWidth(getIconName(str.charAt(index)), iconScale) + PADDING;
        }

        return width;
    }

    /**
     * Icon for check and cross characters.
     *
     * @return the icon font's glyph, or null if none
     */
    private static String getIconName(final char ch) {
        return switch (ch) {
            case '✓', '✔', '☑', '✅' -> "\ue5ca";
            case '✗', '✘', '✕', '✖', '☒', '❌' -> "\ue5cd";
            default -> null;
        };
    }

    /** Removes section-sign codes: the sign and the character after it. */
    public static String stripFormatting(final String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }

        final var builder = new StringBuilder(str.length());

        for (var index = 0; index < str.length(); index++) {
            final var ch = str.charAt(index);

            // A section sign in the last position is kept as text.
            if (ch == COLOR_CHAR && index < str.length() - 1) {
                index++;
            } else {
                builder.append(ch);
            }
        }

        return builder.toString();
    }

    /** Packs an alpha factor into the alpha byte of an otherwise black colour. */
    private static int toAlphaBits(final float alpha) {
        // Colour channels stay zero, so the result is black. Example: 0.26 gives 66, which is
        // 0x42000000.
        return (int) (Math.clamp(alpha, 0.0F, 1.0F) * 255.0F) << 24;
    }

    /**
     * Bitmap-fallback run for text without atlas glyphs, scaled from the
     * bitmap line height to the style's size.
     * Return value: advance width at that scale.
     */
    private static float drawBitmapText(final Render2D render, final FontStyle fontStyle, final String text,
                                        final float worldX, final float baselineY, final int color) {
        final var fontRenderer = Minecraft.getMinecraft().fontRendererObj;

        if (fontRenderer == null) {
            return 0.0F;
        }

        final var scale = fontStyle.ascent() / LINE_HEIGHT;
        // The bitmap font draws from the top edge: the baseline minus the scaled line height.
        final var bitmapY = render.getTextBaseline(fontStyle, baselineY) - LINE_HEIGHT * scale;

        ShaderProgram.unbind();
        render.pushMatrix();

        render.translate(worldX, bitmapY);
        // Scaling around the origin after the translate keeps the run's top-left corner fixed.
        render.scaleAround(scale, 0.0F, 0.0F);

        fontRenderer.drawString(text, 0.0F, 0.0F, color, false);
        render.popMatrix();

        // The width comes from getBitmapWidth, so drawing and measuring give the same width.
        return getBitmapWidth(fontStyle, text);
    }

    /** Draws {@code text} from {@code segmentStart} to {@code segmentEnd} in runs of one font role; returns the advance width. */
    private static float drawSegment(final Render2D render, final FontStyle fontStyle, final String text, final int segmentStart,
                                     final int segmentEnd, final float worldX, final float baselineY, final int color) {
        if (segmentEnd <= segmentStart) {
            return 0.0F;
        }

        var startX = worldX;
        var segmentFrom = segmentStart;
        var segmentType = classifyChar(fontStyle,text.charAt(segmentFrom));

        // The loop runs one step past the end. That step has a null type and flushes the last run.
        for (var index = segmentFrom + 1; index <= segmentEnd; index++) {
            final var segmentTypeAtIndex = index < segmentEnd ? classifyChar(fontStyle,text.charAt(index)) : null;

            if (index < segmentEnd && segmentTypeAtIndex == segmentType) {
                continue;
            }

            final var segmentText = text.substring(segmentFrom, index);
            final var segmentWidth = switch (segmentType) {
                case ATLAS -> drawAtlasText(render, fontStyle, segmentText, startX, baselineY, color);
                case ICON    -> drawIcons(render, fontStyle, segmentText, startX, baselineY, color);
                case BITMAP  -> drawBitmapText(render, fontStyle, segmentText, startX, baselineY, color);
            };

            startX += segmentWidth;
            segmentFrom = index;
            // After the last run this is null, but the loop has already ended.
            segmentType = segmentTypeAtIndex;
        }

        return startX - worldX;
    }

    private static float drawAtlasText(final Render2D render, final FontStyle fontStyle, final String text,
                                       final float worldX, final float baselineY, final int color) {
        render.drawText(fontStyle, text, worldX, baselineY, color);

        return render.getTextWidth(fontStyle, text);
    }

    /** Draws the given text at the X position without shadow, returning the total advance width. */
    public static float drawText(final Render2D render, final FontStyle fontStyle, final String str,
                                 final float worldX, final float baselineY, final int color) {
        if (str == null || str.isEmpty()) {
            return 0.0F;
        }

        // Colour codes split the text into segments; reset restores the colour parameter.
        final var alpha = color & 0xFF000000;
        var drawColor = color;
        var startX = worldX;
        var segmentStart = 0;
        
        for (var index = 0; index < str.length(); index++) {
            // A section sign in the last position is not a code and is drawn with the text.
            if ((str.charAt(index) != COLOR_CHAR) || (index >= str.length() - 1)) {
                continue;
            }

            // Each code ends the current run, which is drawn in the colour active before the code.
            startX += drawSegment(render, fontStyle, str, segmentStart, index, startX, baselineY, drawColor);

            final var formatChar = Character.toLowerCase(str.charAt(index + 1));
            final var colorIndex = COLOR_CODE_CHARS.indexOf(formatChar);

            if (colorIndex >= 0) {
                // Colour codes keep the alpha passed in. Example: alpha 0x80 with c gives
                // 0x80FF5555.
                drawColor = alpha | (CHAT_COLORS[colorIndex] & 0x00FFFFFF);
            } else if (formatChar == 'r') {
                // Codes other than colours and r only end the run; bold, italic and the rest
                // change nothing here.
                drawColor = color;
            }

            // Skips the sign and its format character. Example: in "a§cb" the run "a" is drawn and
            // the next run starts at index 3.
            segmentStart = ++index + 1;
        }

        startX += drawSegment(render, fontStyle, str, segmentStart, str.length(), startX, baselineY, drawColor);

        return startX - worldX;
    }

    /** Draws the given text at X position with shadow, returning total advance width. The shadow is two black offset copies with reduced alpha. */
    public static float drawTextWithShadow(final Render2D render, final FontStyle fontStyle, final String str,
                                           final float worldX, final float baselineY, final int color) {
        if (str == null || str.isEmpty()) {
            return 0.0F;
        }

        // The shadow copies are drawn without formatting codes, so they stay black.
        final var stripped = stripFormatting(str);

        // Shadow alpha scales with the text's alpha.
        final var alpha = ((color >>> 24) & 0xFF) / 255.0F;

        // Far, faint band
        drawText(render, fontStyle, stripped, worldX + SHADOW_OFFSET, baselineY + SHADOW_OFFSET, toAlphaBits(SHADOW_ALPHA_FAR * alpha));

        // Near, darker band
        drawText(render, fontStyle, stripped, worldX + 1.0F, baselineY + 1.0F, toAlphaBits(SHADOW_ALPHA_NEAR * alpha));

        // Only the main text's width is returned; the shadow offsets add nothing.
        return drawText(render, fontStyle, str, worldX, baselineY, color);
    }

    /**
     * Draws icons for the given string.
     */
    private static float drawIcons (final Render2D render, final FontStyle fontStyle, final String str, final float worldX, final float baselineY, final int color) {
        final var iconScale = fontStyle.ascent() / ICON_SCALE_BASE;
        // Icons are drawn from half the text size above the baseline.
        final var top = render.getTextBaseline(fontStyle, baselineY) - fontStyle.ascent() * HALF;
        var penX = worldX;

        for (var index = 0; index < str.length(); index++) {
            final var iconName = getIconName(str.charAt(index));
            final var width = render.getIconWidth(iconName, iconScale) + PADDING;

            // The x passed is the middle of the icon's advance, padding included.
            render.drawIcon(iconName, penX + width * HALF, top, iconScale, color);

            penX += width;
        }

        return penX - worldX;
    }

    /** Draws the given text with shadow centered at the X position. */
    public static float drawTextCenteredShadow(final Render2D render, final FontStyle fontStyle, final String str,
                                               final float centerX, final float baselineY, final int color) {
        // Centring uses the width without formatting codes, as drawn.
        return drawTextWithShadow(render, fontStyle, str, centerX - getTextWidth(render, fontStyle, str) * HALF, baselineY, color);
    }

    /** Draws the given text without shadow, returning total advance width, centered at the X position. */
    public static float drawTextCentered(final Render2D render, final FontStyle fontStyle, final String str,
                                         final float centerX, final float baselineY, final int color) {
        return drawText(render, fontStyle, str, centerX - getTextWidth(render, fontStyle, str) * HALF, baselineY, color);
    }

    /** Draws the given text without shadow, right aligned: right edge at rightX. */
    public static float drawTextRight(final Render2D render, final FontStyle fontStyle, final String str,
                                      final float rightX, final float baselineY, final int color) {
        return drawText(render, fontStyle, str, rightX - getTextWidth(render, fontStyle, str), baselineY, color);
    }

    /**
     * Advance width of the text with its formatting codes removed.
     */
    public static float getTextWidth(final Render2D render, final FontStyle fontStyle, final String str) {
        // stripFormatting turns null into an empty string, so null measures 0.
        final var stripped = stripFormatting(str);

        if (stripped.isEmpty()) {
            return 0.0F;
        }

        var width = 0.0F;
        var segmentStart = 0;
        var segmentType = classifyChar(fontStyle,stripped.charAt(0));

        // The same one-step-past-the-end loop as drawSegment, so runs are measured the way they
        // are drawn.
        for (var index = 1; index <= stripped.length(); index++) {
            final var segmentTypeAtIndex = index < stripped.length() ? classifyChar(fontStyle,stripped.charAt(index)) : null;

            if (index < stripped.length() && segmentTypeAtIndex == segmentType) {
                continue;
            }

            final var segmentText = stripped.substring(segmentStart, index);

            width += switch (segmentType) {
                case ATLAS     -> render.getTextWidth(fontStyle, segmentText);
                case ICON -> getIconsWidth(render, fontStyle, segmentText);
                case BITMAP -> getBitmapWidth(fontStyle, segmentText);
            };

            segmentStart = index;
            segmentType = segmentTypeAtIndex;
        }

        return width;
    }

}
