// Stand-in for LWJGL 2 (not served by any registry): only the members the client calls. It has no device; input is fed in through its queue.
package org.lwjgl.opengl;

public class Display {
    public static boolean isActive() {
        return true;
    }
}
