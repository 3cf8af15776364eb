// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

/** Passes the matrix calls on to GL11, where they are recorded. */
public class GlStateManager {
    public static void pushMatrix() {
        GL11.glPushMatrix();
    }

    public static void popMatrix() {
        GL11.glPopMatrix();
    }

    public static void translate(float x, float y, float z) {
        GL11.glTranslatef(x, y, z);
    }

    public static void rotate(float angle, float x, float y, float z) {
        GL11.glRotatef(angle, x, y, z);
    }

    public static void scale(float x, float y, float z) {
        GL11.glScalef(x, y, z);
    }

    /** Forgets the cached colour; the stand-in caches none. */
    public static void resetColor() {
    }

    public static void enableBlend() {
        GL11.glEnable(GL11.GL_BLEND);
    }

    /**
     * Ignores the alpha factors in this stub, unlike the real method, which blends alpha with its
     * own pair.
     */
    public static void tryBlendFuncSeparate(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {
        GL11.glBlendFunc(srcFactor, dstFactor);
    }

    public static void disableDepth() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    public static void disableCull() {
        GL11.glDisable(GL11.GL_CULL_FACE);
    }

    public static void disableLighting() {
        GL11.glDisable(GL11.GL_LIGHTING);
    }

    public static void enableTexture2D() {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    public static void disableTexture2D() {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }

    public static void bindTexture(int texture) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
    }

    public static void clear(int mask) {
        GL11.glClear(mask);
    }

    /**
     * Empty here; the real method enables the GL alpha test.
     */
    public static void enableAlpha() {
    }

    public static void disableAlpha() {
    }

    public static void enableDepth() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    public static void color(float red, float green, float blue, float alpha) {
        GL11.glColor4f(red, green, blue, alpha);
    }

    /**
     * Empty here; the real method sets the GL viewport.
     */
    public static void viewport(int x, int y, int width, int height) {
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
    }

    public static void clearDepth(double depth) {
    }

    public static void disableBlend() {
        GL11.glDisable(GL11.GL_BLEND);
    }

    public static void blendFunc(int srcFactor, int dstFactor) {
        GL11.glBlendFunc(srcFactor, dstFactor);
    }

    public static void enableLighting() {
        GL11.glEnable(GL11.GL_LIGHTING);
    }

    public static void disableFog() {
    }

    public static void enableFog() {
    }

    public static void enableCull() {
        GL11.glEnable(GL11.GL_CULL_FACE);
    }

    /**
     * Empty here; the real one sets glDepthMask.
     */
    public static void depthMask(boolean flag) {
    }

    public static void shadeModel(int mode) {
    }

    public static void setActiveTexture(int texture) {
    }
}
