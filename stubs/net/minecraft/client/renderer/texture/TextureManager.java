// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/** Loads nothing; binding a texture is a no-op. */
public class TextureManager {
    public void bindTexture(ResourceLocation resource) {
    }
}
