/*
 * Decides which entities get the glow and reports whether the glow module is on. isActive looks
 * the module up through the module manager, so it answers false until that manager exists.
 */
package dralanor.features.render;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;

/**
 * The game draws the glow with its entity outline passes for the entities this module picks;
 * GlowScissor limits those passes to the part of the screen they cover.
 */
public class GlowESP extends Module {
    public GlowESP() {
        super("GlowESP", "Makes entities glow", ModuleCategory.RENDER);
    }

    /**
     * Static, so render code can ask without holding the module.
     */
    public static boolean isActive() {
        return OnyxClient.moduleManager != null && OnyxClient.moduleManager.glowESP.isEnabled();
    }

    /**
     * Living entities glow, except the one the camera follows.
     */
    public boolean shouldGlow(Entity entity) {
        // A null entity fails instanceof and gets false; the camera's own entity never glows, even
        // when it is living.
        return entity instanceof EntityLivingBase && entity != mc.getRenderViewEntity();
    }
}
