/*
 * Throws coloured particles from each entity the player hits and draws them in the world. On every
 * render call it compares the player's last attack (entity and time) with the pair it saw before;
 * a change spawns twelve particles at the middle of that entity. All particles are then updated
 * and written into one quad batch, and the dead ones are removed afterwards. onEnable seeds the
 * stored pair so that an older attack throws nothing, and onDisable empties the list.
 */
package dralanor.features.render;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.ColorSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.render.group_j.ParticleMath;
import dralanor.render.group_j.WorldParticle;

public class Particles extends Module {
    /**
     * Hit particles stay 1.5 s and are gone after 2 s, at a duration of 1.
     */
    private static final WorldParticleMode HIT = new WorldParticleMode(2000L, 1500L);
    /**
     * Particles thrown by each hit.
     */
    private static final int COUNT = 12;

    public final NumberSetting size = new NumberSetting("Size", 1, 0.2, 3, 0.1);
    public final NumberSetting duration = new NumberSetting("Duration", 1, 0.1, 4, 0.1)
            .describe("Larger values make particles last longer");
    public final BooleanSetting physics = new BooleanSetting("Physics", true)
            .describe("Particles fall and bounce off blocks");
    public final NumberSetting physicsSpeed = new NumberSetting("Physics speed", 5, 1, 20, 0.5)
            .visibleWhen(physics::isEnabled);
    public final ColorSetting colorStart = new ColorSetting("Color", 0xFF6750A4, false, true);
    public final ColorSetting colorEnd = new ColorSetting("Second color", 0xFFFFFFFF, false, false);

    /**
     * Owned by this module: spawn fills it, each render call advances and prunes it, and onDisable
     * empties it.
     */
    private final List<WorldParticle> worldParticles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * The player's last attack as last seen, so each new one throws particles once.
     */
    private EntityLivingBase lastAttacked;
    /**
     * Paired with lastAttacked, so hitting the same entity again still counts as new once this
     * time changes.
     */
    private int lastAttackTime;

    public Particles() {
        super("Particles", "Draws particles when you hit entities", ModuleCategory.RENDER);
    }

    /**
     * The colours cycle between the two over time.
     */
    public int particleColor(int colorStart, int colorEnd) {
        // Passes 0 and the wall-clock time, so the result depends on the moment of the call and
        // not on any particle's age.
        return ParticleMath.blendColorCycle(colorStart, colorEnd, 0, System.currentTimeMillis());
    }

    @Override
    protected void onEnable() {
        // An attack made before the module was on throws nothing.
        if (mc.thePlayer != null) {
            // Storing the current pair makes the first render see no change; with no player, the
            // values from before are kept.
            lastAttacked = mc.thePlayer.getLastAttacker();
            lastAttackTime = mc.thePlayer.getLastAttackerTime();
        }
    }

    @Override
    protected void onDisable() {
        // Re-enabling starts with no particles rather than resuming half-faded ones.
        worldParticles.clear();
    }

    /**
     * Throws particles from the entity the player hit since the last frame, then moves and draws
     * all of them; the ones whose time is over are dropped.
     */
    public void render(float partialTicks) {
        Entity view = mc.getRenderViewEntity();
        // With no camera entity the whole call returns early, so no attack is detected and no
        // particle moves or ages during that frame.
        if (view == null) return;
        EntityLivingBase attacked = mc.thePlayer.getLastAttacker();
        int attackTime = mc.thePlayer.getLastAttackerTime();
        // New means a different entity or a changed time; example: hitting the same zombie again
        // changes attackTime and throws 12 more. A null attacker throws nothing but still
        // overwrites the stored pair.
        if (attacked != null && (attacked != lastAttacked || attackTime != lastAttackTime)) spawn(attacked);
        lastAttacked = attacked;
        lastAttackTime = attackTime;

        // The camera position is interpolated between the last two ticks by partialTicks and is
        // passed to every particle as its reference point for this frame.
        Vec3 camera = new Vec3(
                view.prevPosX + (view.posX - view.prevPosX) * partialTicks,
                view.prevPosY + (view.posY - view.prevPosY) * partialTicks,
                view.prevPosZ + (view.posZ - view.prevPosZ) * partialTicks);
        // Untextured, unlit, alpha-blended quads that show from both sides; depth writes are off
        // so that overlapping translucent particles don't hide one another, while the depth test
        // is left as it was.
        GlStateManager.pushMatrix();
        GlStateManager.disableTexture2D();
        GlStateManager.disableLighting();
        GlStateManager.enableBlend();
        GlStateManager.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.disableCull();
        GlStateManager.depthMask(false);
        Tessellator tessellator = Tessellator.getInstance();
        WorldRenderer buffer = tessellator.getWorldRenderer();
        // One batch holds every particle; each particle adds its vertices using the camera's
        // rotation values, and the batch is drawn once after the loop.
        buffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX_COLOR);
        for (WorldParticle particle : worldParticles) {
            // Each particle updates once per render call, before it adds its vertices.
            particle.update();
            particle.render(buffer, camera, ActiveRenderInfo.getRotationX(), ActiveRenderInfo.getRotationXZ(),
                    ActiveRenderInfo.getRotationZ(), ActiveRenderInfo.getRotationYZ(), ActiveRenderInfo.getRotationXY());
        }
        tessellator.draw();
        // Undoes the changes above in reverse order; blend and cull are set to fixed values rather
        // than restored to what they were before.
        GlStateManager.depthMask(true);
        GlStateManager.enableCull();
        GlStateManager.disableBlend();
        GlStateManager.enableTexture2D();
        GlStateManager.popMatrix();
        // Removal waits until after the loop, because removing from the list while the for-each is
        // running over it would throw ConcurrentModificationException.
        worldParticles.removeIf(particle -> !particle.isAlive());
    }

    /**
     * From the middle of the entity, upwards and out in random directions, in percent of a block
     * per update.
     */
    private void spawn(EntityLivingBase entity) {
        // The middle of the entity's box: feet plus half its height; example: height 1.8 spawns at
        // posY + 0.9.
        Vec3 position = new Vec3(entity.posX, entity.posY + entity.height / 2.0, entity.posZ);
        for (int i = 0; i < COUNT; i++) {
            // x and z lie between -0.3 and 0.3 and y between 0 and 0.5, so no particle starts out
            // moving downward.
            Vec3 movement = new Vec3((random.nextDouble() - 0.5) * 0.6, random.nextDouble() * 0.5, (random.nextDouble() - 0.5) * 0.6);
            // Every particle gets this module, the shared HIT timing, the two colour values read
            // at spawn time and the same start position.
            worldParticles.add(new WorldParticle(this, mc.theWorld, HIT, colorStart.getColor(), colorEnd.getColor(), position, movement));
        }
    }

    /**
     * How long a kind of particle lasts, in milliseconds of progress (age divided by the duration
     * setting): it fades out over the 500 ms from visibleUntil.
     */
    public static final class WorldParticleMode {
        public final long lifetime;
        public final long visibleUntil;

        WorldParticleMode(long lifetime, long visibleUntil) {
            this.lifetime = lifetime;
            this.visibleUntil = visibleUntil;
        }
    }
}
