package dralanor.features.player.internal.internal;

import meteordevelopment.orbit.EventHandler;

import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

import dralanor.configuration.internal.PreTickEvent;
import dralanor.core.MinecraftAccess;
import dralanor.history.Setting;
import dralanor.history.SettingSection;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.utilities.PlayerUtils;
import dralanor.utilities.VecUtils;

public class ScaffoldStrafe extends SettingSection implements MinecraftAccess {
    private transient int movingTicks;

    public NumberSetting speed = new NumberSetting("Speed", 0.247D, 0.0D, 5.0D, 0.001D);
    public BooleanSetting onlyOnGround;
    public BooleanSetting hypixel;
    public static final ScaffoldStrafe INSTANCE = new ScaffoldStrafe();

    private ScaffoldStrafe() {
        super("Strafe", false);
        this.hypixel = new BooleanSetting("Hypixel", false);
        this.onlyOnGround = new BooleanSetting("Only on ground", false);
        visibleWhen(Setting.NEVER_VISIBLE);
    }

    @EventHandler
    private void onPreTick(PreTickEvent event) {
        if (mc.thePlayer == null)
            return;
        if (PlayerUtils.isMoving(mc.thePlayer)) this.movingTicks++; else
            this.movingTicks = 0;
        if (this.onlyOnGround.getValue() && !mc.thePlayer.onGround)
            return;
        if (this.hypixel.getValue()) {
            double speed = 0.207D;
            int potionLevel = -1;
            PotionEffect effect;
            if ((effect = mc.thePlayer.getActivePotionEffect(Potion.moveSpeed)) != null)
                potionLevel = effect.getAmplifier();
            if (potionLevel >= 0)
                speed = 0.295D;
            // slow down once per second and right after starting to move
            if (mc.thePlayer.ticksExisted % 20 == 0 || this.movingTicks <= 7)
                speed = 0.09800000190734863D;
            PlayerUtils.setMotion(mc.thePlayer,
                    PlayerUtils.scaleMovement(PlayerUtils.getMotion(mc.thePlayer), speed));
            return;
        }
        PlayerUtils.setMotion(mc.thePlayer, PlayerUtils.scaleMovement(PlayerUtils.getMotion(mc.thePlayer), this.speed.getFloat()));
    }

    @Override
    protected void onEnable() {
        if (this.hypixel.getValue() &&
                mc.thePlayer != null)
            PlayerUtils.setMotion(mc.thePlayer,
                    VecUtils.multiply(PlayerUtils.getMotion(mc.thePlayer), 0.5D, 1.0D, 0.5D));
    }

    @Override
    protected void onDisable() {
        this.movingTicks = 0;
    }
}
