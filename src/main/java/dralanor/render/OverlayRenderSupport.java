/*
 * Resets the projection and modelview for GUI-unit drawing over the world, using the scaled
 * resolution of the current window.
 */
package dralanor.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.opengl.GL11;

/**
 * GL state for drawing a screen over the rendered world: a fresh depth buffer and the GUI's
 * orthographic projection in scaled units, with lighting off and blending on.
 */
public final class OverlayRenderSupport {
    private OverlayRenderSupport() {
    }

    public static void setupOverlay() {
        ScaledResolution resolution = new ScaledResolution(Minecraft.getMinecraft());
        // Clearing depth stops the world's depth values from hiding the overlay.
        GlStateManager.clear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // Bottom and top are passed swapped, so y grows downward from 0 at the top, as in GUI
        // code; z stays within 1000 to 3000.
        GL11.glOrtho(0.0, resolution.getScaledWidth(), resolution.getScaledHeight(), 0.0, 1000.0, 3000.0);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GlStateManager.translate(0f, 0f, -2000f);
        GlStateManager.disableLighting();
        GlStateManager.enableBlend();
        // Colour blends by source alpha, and the stored alpha is set to the source alpha itself
        // (ONE, ZERO).
        GlStateManager.tryBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
    }
}
