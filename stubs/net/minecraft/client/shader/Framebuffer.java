// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.shader;

import net.minecraft.client.renderer.OpenGlHelper;

/** The game's main frame buffer. */
public class Framebuffer {
    private final int framebufferObject = OpenGlHelper.glGenFramebuffers();
    /** The size of its texture in pixels. */
    public int framebufferTextureWidth;
    public int framebufferTextureHeight;

    public void bindFramebuffer(boolean setViewport) {
        OpenGlHelper.glBindFramebuffer(OpenGlHelper.GL_FRAMEBUFFER, framebufferObject);
    }
}
