// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.shader;

import org.lwjgl.opengl.GL11;

/** One post-processing pass into its output target. Patched: a pass can be limited to a rectangle of that target. */
public class Shader {
    public final Framebuffer framebufferOut;
    private int[] scissor;

    public Shader(Framebuffer framebufferOut) {
        this.framebufferOut = framebufferOut;
    }

    public void setScissor(int x, int y, int width, int height) {
        scissor = new int[]{x, y, width, height};
    }

    public void clearScissor() {
        scissor = null;
    }

    /** Runs the pass into its target, within the rectangle if one is set; the pass itself draws nothing here. */
    public void loadShader(float partialTicks) {
        framebufferOut.bindFramebuffer(true);
        if (scissor == null) return;
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(scissor[0], scissor[1], scissor[2], scissor[3]);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }
}
