// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** Loads nothing; binding a texture is a no-op. It keeps the textures made from pictures, by location. */
public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private final Map<String, Integer> dynamicTextureCounts = new HashMap<>();

    public void bindTexture(ResourceLocation resource) {
    }

    /** Keeps the texture under "dynamic/<name>_<n>", n counting the textures made under that name. */
    public ResourceLocation getDynamicTextureLocation(String name, DynamicTexture texture) {
        int count = dynamicTextureCounts.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation("dynamic/" + name + "_" + count);
        textures.put(location, texture);
        return location;
    }

    /** The texture kept under the location, or null; the stand-in keeps only textures made from pictures. */
    public DynamicTexture getTexture(ResourceLocation location) {
        return textures.get(location);
    }

    public void deleteTexture(ResourceLocation location) {
        textures.remove(location);
    }
}
