// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

/**
 * Only RESET exists here; the real enum has every colour and style code.
 */
public enum EnumChatFormatting {
    RESET(-1);

    private final int colorIndex;

    EnumChatFormatting(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /** 0-15 for the colours, -1 for the codes that are no colour. */
    public int getColorIndex() {
        return colorIndex;
    }
}
