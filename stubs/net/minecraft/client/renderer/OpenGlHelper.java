// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer;

/** Frame buffer calls; the stand-in hands out ids and reports every buffer complete. */
public class OpenGlHelper {
    public static final int GL_FRAMEBUFFER = 0x8D40;
    public static final int GL_RENDERBUFFER = 0x8D41;
    public static final int GL_COLOR_ATTACHMENT0 = 0x8CE0;
    public static final int GL_DEPTH_ATTACHMENT = 0x8D00;
    public static final int GL_FRAMEBUFFER_COMPLETE = 0x8CD5;
    public static final int defaultTexUnit = 0x84C0;
    public static boolean framebufferSupported = true;
    private static int nextId = 1;

    public static boolean isFramebufferEnabled() {
        return framebufferSupported;
    }

    /**
     * Ids come from one counter shared with renderbuffers here, not from the GL driver.
     */
    public static int glGenFramebuffers() {
        return nextId++;
    }

    public static int glGenRenderbuffers() {
        return nextId++;
    }

    public static void glBindFramebuffer(int target, int framebuffer) {
    }

    public static void glBindRenderbuffer(int target, int renderbuffer) {
    }

    public static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
    }

    public static void glRenderbufferStorage(int target, int internalFormat, int width, int height) {
    }

    public static void glFramebufferRenderbuffer(int target, int attachment, int renderbufferTarget, int renderbuffer) {
    }

    /**
     * Always complete here; the real helper asks the GL driver.
     */
    public static int glCheckFramebufferStatus(int target) {
        return GL_FRAMEBUFFER_COMPLETE;
    }

    public static void glDeleteFramebuffers(int framebuffer) {
    }

    public static void glDeleteRenderbuffers(int renderbuffer) {
    }
}
