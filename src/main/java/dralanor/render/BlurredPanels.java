/*
 * Static helpers joining BoxBlurShader to Render2D; a panel can only show blur after
 * setBlurEnabled(true) has copied the frame.
 */
package dralanor.render;

/**
 * Filled rounded panels, optionally over a blurred copy of what was drawn before them:
 * setBlurEnabled(true) takes that copy, and each blurred panel paints it back blurred inside its
 * bounds before its fill.
 */
public final class BlurredPanels {
    private BlurredPanels() {
    }

    public static void setBlurEnabled(boolean blur) {
        if (blur) {
            BoxBlurShader.prepare();
        }
    }

    public static void drawBlurredPanel(Render2D render2D, float x, float y, float width, float height, float radius,
                                        int color, boolean blur) {
        if (blur) {
            // The scissor is rectangular, so the blur fills the panel's whole bounding box,
            // corners included, and the rounded fill is drawn over it.
            render2D.pushScissor(x, y, width, height);
            BoxBlurShader.draw();
            render2D.popScissor();
        }
        render2D.roundedRect(x, y, width, height, radius, color);
    }
}
