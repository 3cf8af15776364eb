/*
 * Marks the entity the player last hit with CrystalEffectRenderer. Each frame findTarget picks a
 * living, loaded entity hit within the last 100 ticks. A new target gets a fresh TargetESPState,
 * and every new hit calls strike. Alpha fades toward 1 while there is a target and toward 0 when
 * it is lost. The old target is kept and drawn until that fade reaches 0.
 */
package dralanor.features.render;

import net.minecraft.entity.EntityLivingBase;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.ColorSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.render.group_d.Animation;
import dralanor.render.group_d.Easings;
import dralanor.render.group_k.CrystalEffectRenderer;
import dralanor.render.group_k.CrystalEffectSettings;
import dralanor.render.group_k.TargetESPState;

public class TargetESP extends Module {
    /**
     * The entity hit last stays the target for 5 seconds (100 ticks), as in the TargetHUD.
     */
    private static final int TARGET_TICKS = 100;
    /**
     * Fade length in milliseconds, used for both fading in and fading out.
     */
    private static final float FADE_MILLIS = 300f;

    public final NumberSetting size = new NumberSetting("Size", 1, 0.5, 2, 0.05);
    public final NumberSetting crystal = new NumberSetting("Crystals", 1, 0, 1, 0.05);
    public final NumberSetting bloom = new NumberSetting("Bloom", 1, 0, 2, 0.05);
    public final NumberSetting reach = new NumberSetting("Strike reach", 0.8, 0, 1, 0.05)
            .describe("How far a hit sends the crystals toward the target");
    public final ColorSetting crystalColor = new ColorSetting("Crystal color", 0xFF6750A4, false, true);
    public final ColorSetting bloomColor = new ColorSetting("Bloom color", 0xFF6750A4, false, true);
    public final ColorSetting strikeColor = new ColorSetting("Strike color", 0xFFFFFFFF, false, false);

    private final CrystalEffectRenderer renderer = new CrystalEffectRenderer();
    private final Animation alpha = new Animation(0f);
    /**
     * Replaced rather than reset when the target changes, so strikes on the old target don't carry
     * over.
     */
    private TargetESPState state = new TargetESPState();
    /**
     * The target drawn, kept while the effect fades out after it is gone.
     */
    private EntityLivingBase target;
    /**
     * The attack time last seen; a change while the target stays the same means a new hit.
     */
    private int lastAttackTime;
    /**
     * Wall-clock time of the previous frame; 0 means none, so the first frame gets a delta of 0
     * instead of the time since the epoch.
     */
    private long lastFrame;

    public TargetESP() {
        super("TargetESP", "Marks your target", ModuleCategory.RENDER);
    }

    @Override
    protected void onDisable() {
        target = null;
        alpha.set(0f);
        // Clearing lastFrame stops the first frame after re-enabling from advancing the fade by
        // the whole time the module was off.
        lastFrame = 0L;
    }

    public void render(float partialTicks) {
        long now = System.currentTimeMillis();
        float delta = lastFrame == 0L ? 0f : now - lastFrame;
        lastFrame = now;
        EntityLivingBase current = findTarget();
        if (current != null) {
            int attackTime = mc.thePlayer.getLastAttackerTime();
            if (current != target) state = new TargetESPState();
            // Every hit on the target strikes, the one that made it the target too.
            if (current != target || attackTime != lastAttackTime) state.strike(now);
            target = current;
            lastAttackTime = attackTime;
        }
        // Aims at 1 with a target and at 0 without one, then advances by this frame's
        // milliseconds.
        alpha.animateTo(current != null ? 1f : 0f, FADE_MILLIS, Easings.STANDARD);
        alpha.update(delta);
        // Nothing is drawn when no target was ever found or the last one has already been dropped.
        if (target == null) return;
        // A lost target keeps drawing at falling alpha and is dropped once alpha reaches 0; if a
        // new target appears before then, current is non-null and it takes over at once.
        if (current == null && alpha.getValue() <= 0f) {
            target = null;
            return;
        }
        state.update(now);
        // The settings are read every frame, so a change shows on the next frame.
        CrystalEffectSettings settings = new CrystalEffectSettings(bloom.getFloat(), size.getFloat(), crystal.getFloat(),
                reach.getFloat(), crystalColor.getColor(), bloomColor.getColor(), strikeColor.getColor());
        renderer.render(target, alpha.getValue(), now, partialTicks, settings, state);
    }

    /**
     * The living entity the player hit last, while it is alive, in the world and hit recently.
     */
    private EntityLivingBase findTarget() {
        if (mc.thePlayer == null || mc.theWorld == null) return null;
        EntityLivingBase target = mc.thePlayer.getLastAttacker();
        // The entity must be alive and still in the loaded list; contains searches that list one
        // entry at a time.
        if (target == null || !target.isEntityAlive() || !mc.theWorld.loadedEntityList.contains(target)) return null;
        // Ticks since the hit; example: a hit at tick 500 still counts at tick 600 (100) and no
        // longer at tick 601.
        return mc.thePlayer.ticksExisted - mc.thePlayer.getLastAttackerTime() <= TARGET_TICKS ? target : null;
    }
}
