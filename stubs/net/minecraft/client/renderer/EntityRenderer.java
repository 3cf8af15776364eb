// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.shader.Shader;
import net.minecraft.entity.Entity;

import dralanor.core.OnyxClient;
import dralanor.features.ModuleManager;
import dralanor.features.render.GlowESP;
import dralanor.render.GlowScissor;

public class EntityRenderer {
    /** How far the blur of the outlines reaches past the glowing entities, in pixels. */
    private static final float OUTLINE_MARGIN = 8.0F;

    public final ItemRenderer itemRenderer;
    private final Minecraft mc;
    private final RenderPlayer renderPlayer = new RenderPlayer();
    /** The entity outline passes: edges, then blur. */
    private final List<Shader> outlinePasses = List.of(new Shader(new Framebuffer()), new Shader(new Framebuffer()));

    public EntityRenderer(Minecraft mc) {
        this.mc = mc;
        this.itemRenderer = new ItemRenderer(mc);
    }

    /** The world pass, drawing nothing: the camera, the players, the entity outlines, then the client's world effects. */
    public void renderWorld(float partialTicks, long finishTimeNano) {
        Entity viewer = mc.getRenderViewEntity();
        ActiveRenderInfo.updateRenderInfo(viewer);
        double cameraX = viewer.lastTickPosX + (viewer.posX - viewer.lastTickPosX) * partialTicks;
        double cameraY = viewer.lastTickPosY + (viewer.posY - viewer.lastTickPosY) * partialTicks;
        double cameraZ = viewer.lastTickPosZ + (viewer.posZ - viewer.lastTickPosZ) * partialTicks;
        for (Entity entity : mc.theWorld.loadedEntityList) {
            // The own player is drawn in the third person views only.
            if (entity instanceof AbstractClientPlayer player && (player != viewer || mc.gameSettings.thirdPersonView != 0)) {
                double x = player.lastTickPosX + (player.posX - player.lastTickPosX) * partialTicks;
                double y = player.lastTickPosY + (player.posY - player.lastTickPosY) * partialTicks;
                double z = player.lastTickPosZ + (player.posZ - player.lastTickPosZ) * partialTicks;
                renderPlayer.doRender(player, x - cameraX, y - cameraY, z - cameraZ, player.rotationYaw, partialTicks);
            }
        }
        renderEntityOutlines(partialTicks, cameraX, cameraY, cameraZ);
        // Patched: the client's world effects, over the entities.
        ModuleManager modules = OnyxClient.moduleManager;
        if (modules.targetESP.isEnabled()) modules.targetESP.render(partialTicks);
        if (modules.particles.isEnabled()) modules.particles.render(partialTicks);
        if (modules.chinaHat.isEnabled()) modules.chinaHat.render(partialTicks);
    }

    /** Patched: the outline passes run for the entities the client makes glow, each limited to their box on screen. */
    private void renderEntityOutlines(float partialTicks, double cameraX, double cameraY, double cameraZ) {
        if (!GlowESP.isActive()) return;
        GlowESP glowESP = OnyxClient.moduleManager.glowESP;
        List<Entity> glowing = mc.theWorld.loadedEntityList.stream().filter(glowESP::shouldGlow).toList();
        GlowScissor.computeBounds(glowing, partialTicks, cameraX, cameraY, cameraZ);
        for (Shader pass : outlinePasses) {
            pass.framebufferOut.framebufferTextureWidth = mc.displayWidth;
            pass.framebufferOut.framebufferTextureHeight = mc.displayHeight;
            GlowScissor.applyShaderScissor(pass, OUTLINE_MARGIN);
            pass.loadShader(partialTicks);
        }
        // The outlines go over the frame within the same box.
        GlowScissor.applyScissor(OUTLINE_MARGIN, mc.displayWidth, mc.displayHeight);
        GlowScissor.disableScissor();
    }
}
