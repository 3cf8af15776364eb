package dralanor.patch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.util.MathHelper;

import dralanor.core.OnyxClient;
import dralanor.features.render.Animations;
import dralanor.features.render.BlockMode;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.NumberSetting;

import org.lwjgl.opengl.GL11;

/**
 * The block style animations, which replace the held item transform while blocking.
 * <p>
 * "Block style" is an {@link EnumSetting} over {@link BlockStyle}. The Block mode setting of the
 * Animations module is hidden, and {@link #sync()} sets it from the style every client tick
 * (vanilla for Vanilla, smooth for every other style). Styles from Smooth 1 on have a pose of
 * their own and reveal the "Sword height" and "Spin while blocking" settings.
 */
public final class BlockAnimations {

    /**
     * These are set by the create methods. apply reads blockHeight and rotating without null
     * checks, so all three must have run before active() can be true.
     */
    private static Animations animations;
    private static EnumSetting<BlockStyle> style;
    private static NumberSetting blockHeight;
    private static BooleanSetting rotating;

    /**
     * Counts apply calls that drew a pose. It is used as the spin angle in degrees.
     */
    private static int frame;
    /**
     * Starts at 0 and eases toward 20 - height, so the first poses sit lower than the target.
     */
    private static float heightSmooth;

    private BlockAnimations() {
    }

    /**
     * Creates the "Block style" setting and hides the module's Block mode setting, which
     * {@link #sync()} keeps in step with it.
     *
     * @param animations the parent module
     * @return the new setting
     */
    public static EnumSetting<BlockStyle> createStyle(Animations animations) {
        BlockAnimations.animations = animations;
        style = new EnumSetting<>("Block style", BlockStyle.SMOOTH);
        style.describe("How the sword is held while blocking");
        // the Block mode setting is no longer shown; sync() sets it from the style
        animations.block.visibleWhen(() -> false);
        return style;
    }

    /**
     * Mirrors the "Block style" choice into the Block mode setting of the Animations module.
     * Called every client tick.
     */
    public static void sync() {
        // Nothing is synced until createStyle has run.
        if (style == null || animations == null)
            return;
        final BlockMode mode = style.getValue() == BlockStyle.VANILLA
                ? BlockMode.VANILLA : BlockMode.SMOOTH;
        // The setting is written only on a change, not every tick.
        if (animations.block.getValue() != mode)
            animations.block.setValue(mode);
    }

    /**
     * Creates the "Sword height" slider: how high the sword sits while blocking.
     *
     * @param animations the parent module
     * @return the new setting
     */
    public static NumberSetting createHeight(Animations animations) {
        // Default 10, range 0 to 60, step 1.
        blockHeight = new NumberSetting("Sword height", 10.0, 0.0, 60.0, 1.0);
        blockHeight.describe("How high the sword sits while blocking");
        blockHeight.visibleWhen(() -> style != null && style.getValue().extraPose());
        return blockHeight;
    }

    /**
     * Creates the "Spin while blocking" toggle: whether the sword turns continuously while blocking.
     *
     * @param animations the parent module
     * @return the new setting
     */
    public static BooleanSetting createRotating(Animations animations) {
        rotating = new BooleanSetting("Spin while blocking", false);
        rotating.describe("Turns the sword continuously while you block");
        rotating.visibleWhen(() -> style != null && style.getValue().extraPose());
        return rotating;
    }

    /** Sets the style directly, for tests. */
    static void forTest(BlockStyle value) {
        if (style != null)
            style.setValue(value);
    }

    /**
     * @return true while a block style animation should replace the held item transform
     */
    public static boolean active() {
        // Vanilla and Smooth return false here, so the caller keeps its own transform for them.
        if (style == null || !style.getValue().extraPose())
            return false;
        if (OnyxClient.moduleManager == null)
            return false;
        final Animations module = OnyxClient.moduleManager.animations;
        return module != null && module.isEnabled();
    }

    /**
     * Replaces the held item transform with the block pose.
     *
     * @param renderer the item renderer receiving the transforms
     * @param eq the equip progress
     * @param swing the swing progress
     * @return true when the pose was applied
     */
    public static boolean apply(ItemRenderer renderer, float eq, float swing) {
        if (!active())
            return false;
        // The counter advances only when a pose is actually applied.
        frame++;
        // move the height offset toward 20 - height by at most one per frame
        final float wantedEase = 20f - blockHeight.getFloat();
        if (heightSmooth < wantedEase) heightSmooth = Math.min(wantedEase, heightSmooth + 1f);
        else if (heightSmooth > wantedEase) heightSmooth = Math.max(wantedEase, heightSmooth - 1f);
        // For example, eq 0 with heightSmooth 10 gives -0.1.
        float smooth = eq - 0.2f + heightSmooth / 100f;
        // This is 0 at swing 0 and 1 and peaks at 1 at swing 0.25, since sqrt(0.25) is 0.5 and
        // sin(π/2) is 1.
        float swingCurve = MathHelper.sin(MathHelper.sqrt_float(swing) * (float) Math.PI);
        // sin keeps this first value, while some cases reassign swingCurve to other curves.
        float sin = swingCurve;
        final boolean crouch = Minecraft.getMinecraft().thePlayer != null
                && Minecraft.getMinecraft().thePlayer.isSneaking();
        // The spin is applied before the style transform, about the z axis.
        if (rotating.isEnabled())
            GL11.glRotated(frame, 0, 0, 1);
        switch (style.getValue()) {
            case SMOOTH_1 -> {
                renderer.transformFirstPersonItem(-0.1f, swing);
                block(0.2f);
            }
            case SMOOTH_2 -> {
                renderer.transformFirstPersonItem(smooth / 2f, swing);
                block(0.4f);
            }
            case SMOOTH_3 -> {
                renderer.transformFirstPersonItem(smooth / 2f, swing);
                swingCurve = MathHelper.sin(MathHelper.sqrt_float(swing) * (float) Math.PI);
                GlStateManager.rotate(swingCurve * 30f, -swingCurve, -0f, 9f);
                GlStateManager.rotate(swingCurve * 40f, 1f, -swingCurve, -0f);
                block(0.4f);
            }
            case SMOOTH_4 -> {
                renderer.transformFirstPersonItem(smooth / 2f, swing);
                swingCurve = MathHelper.sin(MathHelper.sqrt_float(swing) * (float) Math.PI);
                GlStateManager.rotate(swingCurve * 30f / 2f, -swingCurve, -0f, 9f);
                GlStateManager.rotate(swingCurve * 40f, 1f, -swingCurve / 2f, -0f);
                block(0.4f);
            }
            case SMOOTH_5 -> {
                renderer.transformFirstPersonItem(smooth / 2f, 0);
                // The squared form peaks later, at a swing of about 0.707.
                swingCurve = MathHelper.sin(swing * swing * (float) Math.PI);
                GlStateManager.rotate(-swingCurve * 40f / 2f, swingCurve / 2f, -0f, 9f);
                GlStateManager.rotate(-swingCurve * 30f, 1f, swingCurve / 2f, -0f);
                block(0.4f);
            }
            case SMOOTH_6 -> {
                renderer.transformFirstPersonItem(smooth, 0);
                block(0.2f);
                swingCurve = MathHelper.sin(MathHelper.sqrt_float(swing) * (float) Math.PI);
                GlStateManager.translate(-0.05f, 0.2f, 0.0f);
                GlStateManager.rotate(-swingCurve * 70f / 2f, -8f, -0f, 9f);
                GlStateManager.rotate(-swingCurve * 70f, 1f, -0.4f, -0f);
            }
            case SMOOTH_7 -> {
                renderer.transformFirstPersonItem(smooth, 0);
                block(0.2f);
                GlStateManager.translate(-0.05f, 0.2f, 0.2f);
                GlStateManager.rotate(-sin * 70f / 2f, -8f, -0f, 9f);
                GlStateManager.rotate(-sin * 70f, 1f, -0.4f, -0f);
            }
            case SMOOTH_8 -> {
                renderer.transformFirstPersonItem(smooth, 0);
                block(0.2f);
                GlStateManager.translate(-0.40f, 0.3f, 0.0f);
                GlStateManager.rotate(-sin * 35f, -8f, -0f, 9f);
                GlStateManager.rotate(-sin * 70f, 1f, -0.4f, -0f);
                // Sneaking lowers the sword by a further 0.2.
                GL11.glTranslatef(-0.05F, crouch ? -0.2F : 0f, 0.1F);
            }
            case SMOOTH_9 -> {
                renderer.transformFirstPersonItem(smooth, 0);
                block(0.2f);
                GlStateManager.translate(0.1f, 0.2f, 0.3f);
                GlStateManager.rotate(-sin * 30f, -5f, 0f, 9f);
                GlStateManager.rotate(-sin * 10f, 1f, -0.4f, -0.5f);
            }
            case SMOOTH_10 -> {
                renderer.transformFirstPersonItem(smooth / 2f, -0.2f);
                swingCurve = MathHelper.sin(swing * swing * (float) Math.PI);
                GlStateManager.rotate(-swingCurve / 19f, swingCurve / 20f, -0f, 9f);
                GlStateManager.rotate(-swingCurve * 30f, 10f, swingCurve / 50f, 0f);
                block(0.4f);
            }
            case SMOOTH_11 -> {
                renderer.transformFirstPersonItem(smooth * 0.5f, 0f);
                GlStateManager.rotate(-sin * 55f / 2f, -8f, -0f, 9f);
                GlStateManager.rotate(-sin * 45f, 1f, sin / 2f, -0f);
                block(0.2f);
                GL11.glTranslated(1.2, 0.3, 0.5);
                GL11.glTranslatef(-1, crouch ? -0.1F : -0.2F, 0.2F);
            }
            case SMOOTH_12 -> {
                renderer.transformFirstPersonItem(smooth / 1.5f, 0.0f);
                block(0.2f);
                GlStateManager.translate(-0.05f, 0.3f, 0.3f);
                GlStateManager.rotate(-sin * 140f, 8f, 0f, 8f);
                GlStateManager.rotate(sin * 90f, 8f, 0f, 8f);
            }
            case SMOOTH_13 -> {
                // Applied before transformFirstPersonItem, so the offset is in untransformed
                // space.
                GL11.glTranslated(-0.04, 0.13, 0.0);
                renderer.transformFirstPersonItem(smooth / 2.5f, 0);
                GlStateManager.rotate(-sin * 40f / 2f, sin / 2f, 1f, 4f);
                GlStateManager.rotate(-sin * 30f, 1f, sin / 3f, -0f);
                block(0.2f);
            }
            case SMOOTH_14 -> {
                renderer.transformFirstPersonItem(-0.1f, swing);
                GlStateManager.translate(-0.5f, 0.4f, -0.2f);
                GlStateManager.rotate(30f, 0f, 1f, 0f);
                GlStateManager.rotate(-70f, 1f, 0f, 0f);
                GlStateManager.rotate(40f, 0f, 1f, 0f);
            }
            case SMOOTH_15 -> {
                // These steps are the same as block(0.5f).
                renderer.transformFirstPersonItem(0.05f, swing);
                GlStateManager.translate(-.5f, 0.5f, 0.0f);
                GlStateManager.rotate(30f, 0f, 1f, 0f);
                GlStateManager.rotate(-80f, 1f, 0f, 0f);
                GlStateManager.rotate(60f, 0f, 1f, 0f);
            }
            case SMOOTH_16 -> {
                GL11.glTranslated(-0.04, 0.1, 0.0);
                renderer.transformFirstPersonItem(smooth / 2.5f, 0);
                GlStateManager.rotate(-90f, 1f, 0f, 0.2f);
                // turns the sword one degree per frame
                GlStateManager.rotate(frame, 0f, -1f, 0f);
            }
            // Reached for Vanilla and Smooth, which active() already rejects. Returning false
            // leaves the caller's transform in place.
            default -> { return false; }
        }
        return true;
    }

    /** The sword pose shared by the blocking styles. */
    private static void block(float down) {
        // The order matters because each call multiplies onto the current matrix. down is 0.2 or
        // 0.4 across the styles.
        GlStateManager.translate(-0.5f, down, 0.0f);
        GlStateManager.rotate(30f, 0f, 1f, 0f);
        GlStateManager.rotate(-80f, 1f, 0f, 0f);
        GlStateManager.rotate(60f, 0f, 1f, 0f);
    }
}
