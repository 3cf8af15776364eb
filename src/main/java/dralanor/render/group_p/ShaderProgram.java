/*
 * Holds only a helper that sets the GL program to 0, for callers going back to fixed-function
 * drawing; a GL context must be current.
 */
package dralanor.render.group_p;

import org.lwjgl.opengl.GL20;

/**
 * The GLSL program in use for drawing.
 */
public final class ShaderProgram {
    private ShaderProgram() {
    }

    /**
     * Stops using any program, so what is drawn next goes through the fixed-function pipeline.
     */
    public static void unbind() {
        GL20.glUseProgram(0);
    }
}
