package dralanor.patch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;

import dralanor.features.render.Hand;
import dralanor.features.render.SwingAnimation;
import dralanor.history.internal.ActionSetting;

import org.lwjgl.opengl.GL11;

/**
 * Holds a single static start pose. applyPose always reads whichever keyframe createStart made
 * last.
 */
public final class SwingPatches {
    private static SwingKeyframe start;

    private SwingPatches() {
    }

    /**
     * Each call replaces the stored start pose, so earlier keyframes are no longer read.
     */
    public static SwingKeyframe createStart(SwingAnimation animation) {
        start = new SwingKeyframe();
        return start;
    }

    /** Button that opens the animation recorder over the current screen. */
    public static ActionSetting createRecordButton(SwingAnimation animation) {
        ActionSetting button = new ActionSetting("Record animation", () -> {
            Minecraft mc = Minecraft.getMinecraft();
            mc.displayGuiScreen(new AnimationRecorderScreen(mc.currentScreen));
        });
        button.describe("Edit the swing's start and end poses with a live preview");
        return button;
    }

    public static SwingKeyframe start() {
        return start;
    }

    /**
     * Ease the held item from its start pose to its end pose as the swing progresses.
     * Without a start pose the identity pose is used as the start.
     */
    public static void applyPose(Hand hand, float swingProgress) {
        SwingAnimation swing = hand.swingAnimation;
        SwingKeyframe pose = start;
        float positionX = pose == null ? 0.0F : pose.positionX.getFloat();
        float positionY = pose == null ? 0.0F : pose.positionY.getFloat();
        float positionZ = pose == null ? 0.0F : pose.positionZ.getFloat();
        float rotationX = pose == null ? 0.0F : pose.rotationX.getFloat();
        float rotationY = pose == null ? 0.0F : pose.rotationY.getFloat();
        float rotationZ = pose == null ? 0.0F : pose.rotationZ.getFloat();
        float scaleX = pose == null ? 1.0F : pose.scaleX.getFloat();
        float scaleY = pose == null ? 1.0F : pose.scaleY.getFloat();
        float scaleZ = pose == null ? 1.0F : pose.scaleZ.getFloat();

        // Order is translate, then rotate X, Y, Z, then scale. Rotations turn about the translated
        // origin, and scaling does not stretch the offset.
        GlStateManager.translate(lerp(positionX, swing.positionX.getFloat(), swingProgress), lerp(positionY, swing.positionY.getFloat(), swingProgress), lerp(positionZ, swing.positionZ.getFloat(), swingProgress));
        rotate(lerp(rotationX, swing.rotationX.getFloat(), swingProgress), 1, 0, 0);
        rotate(lerp(rotationY, swing.rotationY.getFloat(), swingProgress), 0, 1, 0);
        rotate(lerp(rotationZ, swing.rotationZ.getFloat(), swingProgress), 0, 0, 1);
        // A drawn, depth-ignoring node-ring gizmo at the item, only while the recorder
        // is open - so it shows on a live swing and doesn't linger afterwards.
        if (AnimationRecorderScreen.isOpen()) drawGizmo();
        // The clamp stops a zero or negative eased scale from collapsing or mirroring the item.
        GlStateManager.scale(Math.max(0.01F, lerp(scaleX, swing.scaleX.getFloat(), swingProgress)), Math.max(0.01F, lerp(scaleY, swing.scaleY.getFloat(), swingProgress)), Math.max(0.01F, lerp(scaleZ, swing.scaleZ.getFloat(), swingProgress)));
    }

    /** True while the recorder is open. */
    public static boolean previewing() {
        return AnimationRecorderScreen.isOpen();
    }

    /**
     * Applies the pose at the recorder's current preview weight. Always returns true.
     */
    public static boolean preview(Hand hand) {
        applyPose(hand, AnimationRecorderScreen.previewWeight());
        return true;
    }

    /**
     * Linear: progress 0 gives start and 1 gives end, e.g. lerp(10, 30, 0.5) = 20. Progress
     * outside 0..1 extrapolates.
     */
    private static float lerp(float start, float end, float progress) {
        return start + ((end - start) * progress);
    }

    private static void rotate(float angle, float x, float y, float z) {
        // Skipping a zero angle leaves the matrix unchanged and saves a GL call.
        if (angle != 0) GlStateManager.rotate(angle, x, y, z);
    }

    /**
     * A node-ring gizmo: one closed ring per axis (X red, Y green, Z blue) in the held
     * item's local space around its origin. All rings are drawn solid while recorder
     * channel 1 is active and faint otherwise. The caller gates this behind the
     * recorder being open, so it never appears in the normal game.
     */
    private static void drawGizmo() {
        // The pop restores texture, lighting, culling, depth test, blend, line smoothing, width
        // and colour, so the item renders normally after the gizmo.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_LINE_BIT | GL11.GL_CURRENT_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_CULL_FACE);
        // With depth testing off, the rings stay visible through the item.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        GL11.glLineWidth(2.5F);

        // Each ring lies in the plane of the other two axes; the alpha depends on the
        // active channel.
        float solid = 0.95F;
        float faint = 0.35F;
        float alpha = AnimationRecorderScreen.channel() == 1 ? solid : faint;
        float r = 0.24F;
        ring(0, r, 0.92F, 0.33F, 0.36F, alpha);
        ring(1, r, 0.45F, 0.85F, 0.40F, alpha);
        ring(2, r, 0.32F, 0.55F, 0.98F, alpha);

        GL11.glPopAttrib();
        // glColor4f bypasses GlStateManager's cached colour. Resetting the cache forces the next
        // colour call through.
        GlStateManager.resetColor();
    }

    /** A closed ring perpendicular to {@code axis}, drawn in the plane of the other two. */
    private static void ring(int axis, float r, float red, float green, float blue, float alpha) {
        // 72 segments put one vertex every 5 degrees.
        int segments = 72;
        GL11.glColor4f(red, green, blue, alpha);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        for (int i = 0; i < segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            float a = (float) Math.cos(angle) * r;
            float b = (float) Math.sin(angle) * r;
            switch (axis) {
                case 0 -> GL11.glVertex3f(0, a, b);      // X: ring in the Y/Z plane
                case 1 -> GL11.glVertex3f(a, 0, b);      // Y: ring in the X/Z plane
                default -> GL11.glVertex3f(a, b, 0);     // Z: ring in the X/Y plane
            }
        }
        GL11.glEnd();
    }
}
