// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

/** Draws a player, drawing nothing here: the model in its skin, then the cape layer when it has a cape. */
public class RenderPlayer {
    public void doRender(AbstractClientPlayer player, double x, double y, double z, float entityYaw, float partialTicks) {
        TextureManager textures = Minecraft.getMinecraft().getTextureManager();
        GlStateManager.pushMatrix();
        GlStateManager.translate((float) x, (float) y, (float) z);
        textures.bindTexture(player.getLocationSkin());
        ResourceLocation cape = player.getLocationCape();
        if (cape != null) textures.bindTexture(cape);
        GlStateManager.popMatrix();
    }
}
