// Stand-in for LWJGL 2 (not served by any registry): only the members the client calls.
package org.lwjgl.opengl;

public class Display {
    public static boolean isActive() {
        // Fixed true; LWJGL reports window focus.
        return true;
    }
}
