/*
 * shouldRender() always returns false and render() draws nothing, so a caller that checks the
 * first never gets any hand drawing from the second.
 */
package dralanor.render;

/**
 * The HUD pass of the hand. The Hand module's swing pose is applied where the first person item
 * is placed (SwingPatches), not on the HUD, so this pass has nothing to draw.
 */
public final class HandTransform {

    private HandTransform() {
    }

    public static boolean shouldRender() {
        return false;
    }

    public static void render(Render2D render2D, float screenWidth, float screenHeight) {
    }
}
