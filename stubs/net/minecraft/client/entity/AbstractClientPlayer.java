// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import dralanor.core.OnyxClient;
import dralanor.skins.SkinOverride;

public abstract class AbstractClientPlayer extends EntityPlayer {
    /** The stand-in loads no skins: every player wears the default one. */
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("textures/entity/steve.png");

    public AbstractClientPlayer(World world) {
        super(world);
    }

    /** Patched: the own player wears the client's skin override while one is set. */
    public ResourceLocation getLocationSkin() {
        if (this == Minecraft.getMinecraft().thePlayer && SkinOverride.isOverridden()) return SkinOverride.getResourceLocation();
        return DEFAULT_SKIN;
    }

    /** The stand-in's players have no capes of their own. Patched: the own player wears the client's cape, if any. */
    public ResourceLocation getLocationCape() {
        return this == Minecraft.getMinecraft().thePlayer ? OnyxClient.moduleManager.capeChanger.getCapeLocation() : null;
    }
}
