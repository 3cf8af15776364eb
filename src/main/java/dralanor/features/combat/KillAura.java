package dralanor.features.combat;

import meteordevelopment.orbit.EventHandler;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

import dralanor.configuration.internal.PacketEvent;
import dralanor.configuration.internal.PreTickEvent;
import dralanor.events.AimController;
import dralanor.events.GeometryUtils;
import dralanor.events.RotationSettings;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.NumberSetting;

public class KillAura extends Module {
    public final NumberSetting range = new NumberSetting("Range", 3.0, 1.0, 6.0, 0.05).withSuffix(" blocks");
    public final RotationSettings rotationSettings = new RotationSettings();
    public final BooleanSetting autoBlock = new BooleanSetting("Autoblock", true)
            .describe("Block-hits with a sword: releases the block to attack and blocks again");

    private final AimController aimController = new AimController(rotationSettings);
    private final CombatController combatController = new CombatController();

    public KillAura() {
        super("KillAura", "Attacks entities around you", ModuleCategory.COMBAT);
    }

    @Override
    protected void onDisable() {
        aimController.reset();
        combatController.reset();
    }

    // CombatController holds and releases the packets sent while it blocks.
    @EventHandler
    public void onPacket(PacketEvent event) {
        combatController.onPacket(event);
    }

    @EventHandler
    public void onPreTick(PreTickEvent event) {
        if (mc.thePlayer == null || mc.theWorld == null) return;

        combatController.latchPlayerPacket();
        EntityLivingBase target = findTarget();

        if (target == null) {
            aimController.reset();
            combatController.onUpdate(false);
            return;
        }

        double reach = range.getValue();
        aimController.update(target, reach);

        // Only hit once the aim reaches the target
        if (!aimController.isAimingAt(target, aimController.getRotation(), reach)) {
            combatController.onUpdate(false);
            return;
        }

        if (autoBlock.isEnabled() && CombatController.isHoldingSword()) {
            combatController.tryAttack(target, () -> attack(target));
            combatController.tick();
        } else {
            combatController.onUpdate(false);
            if (combatController.canAttack()) attack(target);
        }
    }

    // The nearest living entity whose box is within range of the eyes
    private EntityLivingBase findTarget() {
        double bestDistance = range.getValue() * range.getValue();
        EntityLivingBase best = null;

        for (Entity entity : mc.theWorld.loadedEntityList) {
            if (!(entity instanceof EntityLivingBase living) || entity == mc.thePlayer || !living.isEntityAlive()) continue;

            double distance = GeometryUtils.distanceSqToEntity(entity);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = living;
            }
        }

        return best;
    }

    private void attack(EntityLivingBase entity) {
        mc.thePlayer.swingItem();
        mc.playerController.attackEntity(mc.thePlayer, entity);
    }
}
