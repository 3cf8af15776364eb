// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

import dralanor.events.RotationManager;

public abstract class EntityLivingBase extends Entity {
    public EntityLivingBase(World world) {
        super(world);
        stepHeight = 0.6F;
    }

    public float moveStrafing;
    public float moveForward;
    protected boolean isJumping;
    private int jumpTicks;
    public float renderYawOffset;
    public float prevRenderYawOffset;
    public boolean isSwingInProgress;
    public int swingProgressInt;

    private final Map<Integer, PotionEffect> activePotionsMap = new LinkedHashMap<>();

    public PotionEffect getActivePotionEffect(Potion potion) {
        return activePotionsMap.get(potion.id);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return activePotionsMap.values();
    }

    /**
     * Replaces an active effect of the same potion here; the real game merges the two.
     */
    public void addPotionEffect(PotionEffect effect) {
        activePotionsMap.put(effect.getPotionID(), effect);
    }

    public float getAIMoveSpeed() {
        // Fixed here; the real game reads the movement speed attribute, which speed effects
        // change.
        return isSprinting() ? 0.13F : 0.1F;
    }

    protected void jump() {
        // Jump boost is ignored here; the real game adds 0.1 per level.
        motionY = 0.42;
        if (isSprinting()) {
            // Patched: the sprint jump goes along the rotation the client fixes movement to.
            float yawRadians = (this instanceof EntityPlayerSP && RotationManager.isFixingRotation() ? RotationManager.getTargetYaw() : rotationYaw) * (float) Math.PI / 180.0F;
            motionX -= MathHelper.sin(yawRadians) * 0.2F;
            motionZ += MathHelper.cos(yawRadians) * 0.2F;
        }
    }

    public void swingItem() {
        // Restarts on every call here; the real game restarts only an idle swing or one at least
        // half done.
        swingProgressInt = -1;
        isSwingInProgress = true;
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        activePotionsMap.values().removeIf(effect -> !effect.onUpdate());
        prevRenderYawOffset = renderYawOffset;
        updateArmSwingProgress();
        onLivingUpdate();
    }

    /** A swing lasts six ticks, swingProgress going from 0 towards 1 meanwhile. */
    protected void updateArmSwingProgress() {
        if (isSwingInProgress) {
            swingProgressInt++;
            // Fixed at six ticks here; in the real game haste shortens it and mining fatigue
            // lengthens it.
            if (swingProgressInt >= 6) {
                swingProgressInt = 0;
                isSwingInProgress = false;
            }
        } else {
            swingProgressInt = 0;
        }
        swingProgress = swingProgressInt / 6.0F;
    }

    public void onLivingUpdate() {
        if (jumpTicks > 0) jumpTicks--;
        if (Math.abs(motionX) < 0.005) motionX = 0.0;
        if (Math.abs(motionY) < 0.005) motionY = 0.0;
        if (Math.abs(motionZ) < 0.005) motionZ = 0.0;
        if (isJumping) {
            if (onGround && jumpTicks == 0) {
                jump();
                jumpTicks = 10;
            }
        } else {
            jumpTicks = 0;
        }
        moveEntityWithHeading(moveStrafing * 0.98F, moveForward * 0.98F);
    }

    /** One tick of walking: input acceleration, the move, then gravity and drag. */
    public void moveEntityWithHeading(float strafe, float forward) {
        float friction = 0.91F;
        if (onGround) {
            Block below = worldObj.getBlockState(new BlockPos(posX, getEntityBoundingBox().minY - 1.0, posZ)).getBlock();
            friction = below.slipperiness * 0.91F;
        }
        float acceleration = onGround ? getAIMoveSpeed() * (0.16277136F / (friction * friction * friction)) : isSprinting() ? 0.026F : 0.02F;
        moveFlying(strafe, forward, acceleration);
        moveEntity(motionX, motionY, motionZ);
        motionY = (motionY - 0.08) * 0.98;
        motionX *= friction;
        motionZ *= friction;
    }

    public float swingProgress;
    private float health = 20.0F;

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    private EntityLivingBase lastAttacker;
    private int lastAttackerTime;

    /** The entity this one attacked last. */
    public EntityLivingBase getLastAttacker() {
        return lastAttacker;
    }

    /** When the last attack was, in this entity's ticksExisted. */
    public int getLastAttackerTime() {
        return lastAttackerTime;
    }

    public void setLastAttacker(Entity entity) {
        lastAttacker = entity instanceof EntityLivingBase living ? living : null;
        lastAttackerTime = ticksExisted;
    }

    public boolean isEntityAlive() {
        // Ignores isDead here; the real check also needs the entity not marked dead.
        return getHealth() > 0.0F;
    }

    public boolean isPotionActive(Potion potion) {
        return activePotionsMap.containsKey(potion.id);
    }

    /** Extra health on top of the maximum, from potions the stand-in doesn't have. */
    public float getAbsorptionAmount() {
        return 0.0F;
    }

    /** The stand-in's entities have one attribute, the maximum health. */
    public IAttributeInstance getEntityAttribute(IAttribute attribute) {
        return attribute == SharedMonsterAttributes.maxHealth ? this::getMaxHealth : null;
    }
}
