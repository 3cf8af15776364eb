// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.gui;

import dralanor.render.group_w.FontRendererHook;

/**
 * The bitmap font. It draws nothing; each glyph is 5 wide plus a 1 gap, a space 4. Patched: while the
 * client's font hook is on, drawing and measuring go to it.
 */
public class FontRenderer {
    private static final int[] COLOR_CODES = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };

    public int FONT_HEIGHT = 9;
    /** Patched: the extra width of a bold glyph. */
    public float offsetBold = 1.0F;

    public int drawStringWithShadow(String text, float x, float y, int color) {
        return drawString(text, x, y, color, !FontRendererHook.isEnabled() || FontRendererHook.hasShadow());
    }

    /** Returns the right edge of the text, one more with the shadow. */
    public int drawString(String text, float x, float y, int color, boolean dropShadow) {
        if (FontRendererHook.isEnabled()) return FontRendererHook.drawCustomString(this, text, x, y, color, dropShadow);
        if (text == null) return 0;
        return (int) x + getStringWidth(text) + (dropShadow ? 1 : 0);
    }

    /** The width without the formatting codes; bold glyphs are one wider. */
    public int getStringWidth(String text) {
        if (FontRendererHook.isEnabled()) return FontRendererHook.getStringWidth(this, text);
        if (text == null) return 0;
        int width = 0;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            if (character == '§' && i < text.length() - 1) {
                char code = Character.toLowerCase(text.charAt(++i));
                if (code == 'l') bold = true;
                else if (code == 'r' || "0123456789abcdef".indexOf(code) >= 0) bold = false;
                continue;
            }
            width += getCharWidth(character) + (bold ? 1 : 0);
        }
        return width;
    }

    public int getCharWidth(char character) {
        if (FontRendererHook.isEnabled() && FontRendererHook.hasCustomGlyph(character)) return Math.round(FontRendererHook.getCharAdvance(character));
        if (character == '§') return -1;
        return character == ' ' ? 4 : 6;
    }

    /** The RGB colour of a colour code (0-9, a-f). */
    public int getColorCode(char code) {
        return COLOR_CODES["0123456789abcdef".indexOf(code)];
    }
}
