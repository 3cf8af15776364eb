// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class EntityRenderer {
    public final ItemRenderer itemRenderer;

    public EntityRenderer(Minecraft mc) {
        this.itemRenderer = new ItemRenderer(mc);
    }
}
