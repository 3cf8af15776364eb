// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

public enum EnumChatFormatting {
    BLACK(0), DARK_BLUE(1), DARK_GREEN(2), DARK_AQUA(3), DARK_RED(4), DARK_PURPLE(5), GOLD(6), GRAY(7),
    DARK_GRAY(8), BLUE(9), GREEN(10), AQUA(11), RED(12), LIGHT_PURPLE(13), YELLOW(14), WHITE(15),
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
