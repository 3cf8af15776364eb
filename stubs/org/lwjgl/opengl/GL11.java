// Stand-in for LWJGL 2 (not served by any registry): only the members the client calls.
package org.lwjgl.opengl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draws nothing. The matrix calls made inside the outermost glPushMatrix group are recorded, so a
 * test can read the transforms a drawing was made with.
 */
public class GL11 {
    public static final int GL_CURRENT_BIT = 0x1;
    public static final int GL_LINE_BIT = 0x4;
    public static final int GL_DEPTH_BUFFER_BIT = 0x100;
    public static final int GL_ENABLE_BIT = 0x2000;
    public static final int GL_LINE_LOOP = 0x2;
    public static final int GL_LINE_SMOOTH = 0xB20;
    public static final int GL_CULL_FACE = 0xB44;
    public static final int GL_LIGHTING = 0xB50;
    public static final int GL_DEPTH_TEST = 0xB71;
    public static final int GL_BLEND = 0xBE2;
    public static final int GL_TEXTURE_2D = 0xDE1;

    /** The matrix calls since the outermost glPushMatrix, e.g. "translate 0.5 0.0 0.0". */
    public static final List<String> transforms = new ArrayList<>();
    private static int depth;

    private static void record(String call, float... values) {
        // Calls outside any push group go unrecorded, and no call here changes a matrix, unlike
        // OpenGL.
        if (depth == 0) return;
        StringBuilder text = new StringBuilder(call);
        for (float value : values) text.append(' ').append(String.format(Locale.ROOT, "%s", value));
        transforms.add(text.toString());
    }

    public static void glPushMatrix() {
        // Only the nesting depth is counted; no matrix is saved, so the pop restores nothing.
        if (depth++ == 0) transforms.clear();
    }

    public static void glPopMatrix() {
        depth--;
    }

    public static void glTranslatef(float x, float y, float z) {
        record("translate", x, y, z);
    }

    public static void glTranslated(double x, double y, double z) {
        record("translate", (float) x, (float) y, (float) z);
    }

    public static void glRotatef(float angle, float x, float y, float z) {
        record("rotate", angle, x, y, z);
    }

    public static void glRotated(double angle, double x, double y, double z) {
        record("rotate", (float) angle, (float) x, (float) y, (float) z);
    }

    public static void glScalef(float x, float y, float z) {
        record("scale", x, y, z);
    }

    /**
     * Attribute pushes and enable switches keep no state here, so nothing they set can be read
     * back.
     */
    public static void glPushAttrib(int mask) {
    }

    public static void glPopAttrib() {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glLineWidth(float width) {
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
    }

    public static void glBegin(int mode) {
    }

    public static void glEnd() {
    }

    public static void glVertex3f(float x, float y, float z) {
    }

    // ---- 2D drawing, textures, scissor and projection (used by Render2D, GlyphFont, BoxBlurShader, TextureFilter) ----

    public static final int GL_ZERO = 0;
    public static final int GL_ONE = 1;
    public static final int GL_TRIANGLE_STRIP = 0x5;
    public static final int GL_TRIANGLE_FAN = 0x6;
    public static final int GL_QUADS = 0x7;
    public static final int GL_SRC_ALPHA = 0x302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x303;
    public static final int GL_SCISSOR_TEST = 0xC11;
    public static final int GL_UNSIGNED_BYTE = 0x1401;
    public static final int GL_MODELVIEW = 0x1700;
    public static final int GL_PROJECTION = 0x1701;
    public static final int GL_RGBA = 0x1908;
    public static final int GL_LINEAR = 0x2601;
    public static final int GL_TEXTURE_MAG_FILTER = 0x2800;
    public static final int GL_TEXTURE_MIN_FILTER = 0x2801;

    private static int nextTexture = 1;

    public static void glScissor(int x, int y, int width, int height) {
    }

    public static void glVertex2f(float x, float y) {
    }

    public static void glTexCoord2f(float s, float t) {
    }

    public static void glBlendFunc(int sfactor, int dfactor) {
    }

    public static void glClear(int mask) {
    }

    public static void glMatrixMode(int mode) {
    }

    public static void glLoadIdentity() {
    }

    public static void glOrtho(double left, double right, double bottom, double top, double zNear, double zFar) {
    }

    public static int glGenTextures() {
        // Texture names count up from 1 and are never reused, with no GL context needed.
        return nextTexture++;
    }

    public static void glBindTexture(int target, int texture) {
    }

    public static void glTexParameteri(int target, int pname, int param) {
    }

    public static void glTexParameterf(int target, int pname, float param) {
    }

    public static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, java.nio.ByteBuffer pixels) {
    }

    public static void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {
    }

    /**
     * Leaves pixels untouched, where OpenGL would copy the bound texture's image into them.
     */
    public static void glGetTexImage(int target, int level, int format, int type, java.nio.ByteBuffer pixels) {
    }

    /** No texture is bound and no texture has levels in the stand-in, so every query answers 0. */
    public static int glGetInteger(int pname) {
        return 0;
    }

    public static int glGetTexParameteri(int target, int pname) {
        return 0;
    }

    public static float glGetTexParameterf(int target, int pname) {
        return 0;
    }

    public static int glGetTexLevelParameteri(int target, int level, int pname) {
        return 0;
    }

    // ---- World effects (used by ChinaHatRenderer, CrystalEffectRenderer, WorldParticle, GlowScissor) ----

    public static final int GL_LINES = 0x1;
    public static final int GL_LINE_SMOOTH_HINT = 0xC52;
    public static final int GL_NICEST = 0x1102;
    public static final int GL_FLAT = 0x1D00;
    public static final int GL_SMOOTH = 0x1D01;

    public static void glHint(int target, int mode) {
    }

    /** The stand-in keeps no matrices: the modelview (0xBA6) and projection (0xBA7) matrices read as the identity. */
    public static void glGetFloat(int pname, java.nio.FloatBuffer params) {
        // Writes 16 floats from the buffer's position without moving it, whatever pname is asked.
        for (int i = 0; i < 16; i++) params.put(params.position() + i, i % 5 == 0 ? 1.0F : 0.0F);
    }
}
