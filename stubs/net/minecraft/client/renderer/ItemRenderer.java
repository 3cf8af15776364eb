// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.util.MathHelper;

import dralanor.core.OnyxClient;
import dralanor.features.render.Animations;
import dralanor.features.render.BlockMode;
import dralanor.features.render.Hand;
import dralanor.patch.BlockAnimations;
import dralanor.patch.SwingPatches;

/**
 * Places the held item in first person. Draws nothing: the transforms reach the GL stand-in.
 * The stand-in has no equip animation, so the item is always fully raised.
 */
public class ItemRenderer {
    private final Minecraft mc;

    public ItemRenderer(Minecraft mc) {
        this.mc = mc;
    }

    /**
     * Patched: while blocking, BlockAnimations may replace the block pose (Smooth keeps the swing,
     * Vanilla holds the sword still); otherwise the Hand module's swing pose goes on top of the swing.
     */
    public void renderItemInFirstPerson(float partialTicks) {
        EntityPlayerSP player = mc.thePlayer;
        ItemStack item = player.getHeldItem();
        float equipProgress = 0.0F;
        float swingProgress = player.swingProgress;
        GlStateManager.pushMatrix();
        if (item != null) {
            if (player.isUsingItem() && item.getItem() instanceof ItemSword) {
                if (!BlockAnimations.apply(this, equipProgress, swingProgress)) {
                    Animations animations = OnyxClient.moduleManager.animations;
                    boolean smooth = animations.isEnabled() && animations.block.getValue() == BlockMode.SMOOTH;
                    transformFirstPersonItem(equipProgress, smooth ? swingProgress : 0.0F);
                    doBlockTransformations();
                }
            } else {
                transformFirstPersonItem(equipProgress, swingProgress);
                Hand hand = OnyxClient.moduleManager.hand;
                if (hand.isEnabled() && hand.swingAnimation.isEnabled()) {
                    if (SwingPatches.previewing()) SwingPatches.preview(hand);
                    else if (player.isSwingInProgress) SwingPatches.applyPose(hand, swingProgress);
                }
            }
        }
        GlStateManager.popMatrix();
    }

    /** Raises the item into view and turns it with the swing. Widened by the patch for BlockAnimations. */
    public void transformFirstPersonItem(float equipProgress, float swingProgress) {
        GlStateManager.translate(0.5F, -0.5F - equipProgress, -0.7F);
        GlStateManager.rotate(MathHelper.sin(MathHelper.sqrt_float(swingProgress) * (float) Math.PI) * -60.0F, 1.0F, 0.0F, 0.0F);
        GlStateManager.scale(0.4F, 0.4F, 0.4F);
    }

    /** The sword held across the body. */
    private void doBlockTransformations() {
        GlStateManager.translate(-0.5F, 0.2F, 0.0F);
        GlStateManager.rotate(30.0F, 0.0F, 1.0F, 0.0F);
        GlStateManager.rotate(-80.0F, 1.0F, 0.0F, 0.0F);
        GlStateManager.rotate(60.0F, 0.0F, 1.0F, 0.0F);
    }

    /** Lowers the held item so it is raised again; the stand-in has no equip animation to restart. */
    public void resetEquippedProgress() {
    }

    public void resetEquippedProgress2() {
    }
}
