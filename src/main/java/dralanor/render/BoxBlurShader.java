/*
 * Keeps one static GL texture the size of the window and refills it from the framebuffer in
 * prepare(). draw() uses that texture for a two-pass blur and does nothing until prepare() has run
 * once. Between its passes draw() calls prepare() again, so afterwards the texture holds the
 * half-blurred frame rather than the original.
 */
package dralanor.render;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.opengl.GL11;

/**
 * Blurs what has been drawn so far. prepare() copies the frame into a texture; draw() paints the
 * copy back through a box filter, one axis at a time, as shifted copies each blended at 1/n so that
 * the n copies average out. Clip draw() with a scissor to blur only part of the screen.
 */
public final class BoxBlurShader {
    /** Half the box width, in window pixels. */
    private static final int RADIUS = 4;

    /**
     * -1 means no texture has been generated yet; draw() checks for it and skips blurring.
     */
    private static int textureId = -1;
    private static int textureWidth;
    private static int textureHeight;

    private BoxBlurShader() {
    }

    public static void prepare() {
        Minecraft mc = Minecraft.getMinecraft();
        if (textureId == -1) {
            textureId = GL11.glGenTextures();
        }
        GlStateManager.bindTexture(textureId);
        // Storage is reallocated only when the window size changes. The sizes start at zero, so
        // the first call allocates.
        if (textureWidth != mc.displayWidth || textureHeight != mc.displayHeight) {
            textureWidth = mc.displayWidth;
            textureHeight = mc.displayHeight;
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            // The null data only reserves storage; the copy below fills it.
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, textureWidth, textureHeight, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        }
        // Copies the whole window, from its bottom-left corner, into the texture.
        GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, textureWidth, textureHeight);
    }

    public static void draw() {
        if (textureId == -1) return;
        // The horizontal pass comes first.
        pass(1, 0);
        // The vertical pass blurs the horizontally blurred frame.
        prepare();
        pass(0, 1);
    }

    private static void pass(int stepX, int stepY) {
        Minecraft mc = Minecraft.getMinecraft();
        ScaledResolution resolution = new ScaledResolution(mc);
        // The texture is measured in window pixels and the quad in GUI units; a 1920 x 1080 window
        // at scale 2 gives a 960 x 540 quad.
        float width = (float) textureWidth / resolution.getScaleFactor();
        float height = (float) textureHeight / resolution.getScaleFactor();
        // One window pixel in GUI units, so each offset moves the copy by one window pixel (0.5
        // units at scale 2).
        float pixel = 1f / resolution.getScaleFactor();
        GlStateManager.pushMatrix();
        // Full-screen copies are drawn in plain GUI space, whatever transform the caller is in.
        GL11.glLoadIdentity();
        // Matches the -2000 depth used by OverlayRenderSupport, whose projection keeps z between
        // 1000 and 3000.
        GlStateManager.translate(0f, 0f, -2000f);
        GlStateManager.enableTexture2D();
        GlStateManager.bindTexture(textureId);
        int copies = 0;
        // Offsets run from -4 to 4, giving 9 copies. Copy k is blended at alpha 1/k, so with
        // source-alpha blending it is a running mean: the first is opaque, the second takes half,
        // the third a third, and after nine each weighs 1/9.
        for (int offset = -RADIUS; offset <= RADIUS; offset++) {
            copies++;
            float dx = offset * stepX * pixel;
            float dy = offset * stepY * pixel;
            GL11.glColor4f(1f, 1f, 1f, 1f / copies);
            GL11.glBegin(GL11.GL_QUADS);
            // The texture holds the frame bottom row first, so v runs from 1 at the top to 0.
            GL11.glTexCoord2f(0f, 1f);
            GL11.glVertex2f(dx, dy);
            GL11.glTexCoord2f(0f, 0f);
            GL11.glVertex2f(dx, dy + height);
            GL11.glTexCoord2f(1f, 0f);
            GL11.glVertex2f(dx + width, dy + height);
            GL11.glTexCoord2f(1f, 1f);
            GL11.glVertex2f(dx + width, dy);
            GL11.glEnd();
        }
        GlStateManager.popMatrix();
    }
}
