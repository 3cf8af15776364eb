// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.gui;

import net.minecraft.util.ResourceLocation;

public class Gui {
    /** The sheet of hearts, armour, food and air icons. */
    public static final ResourceLocation icons = new ResourceLocation("textures/gui/icons.png");
}
