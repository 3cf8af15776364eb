// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

public class TextureUtil {
    public static int glGenTextures() {
        return GL11.glGenTextures();
    }

    public static void deleteTexture(int textureId) {
    }
}
