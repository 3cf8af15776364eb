package dralanor.events;

import dralanor.history.SettingGroup;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.NumberSetting;

/**
 * How {@link AimController} turns towards its target. Speeds are in degrees per tick.
 */
public class RotationSettings extends SettingGroup {
    public final EnumSetting<RotationMode> rotation = new EnumSetting<>("Rotation", RotationMode.LINEAR);
    public final NumberSetting yawSpeed = new NumberSetting("Yaw speed", 30.0, 1.0, 180.0, 1.0).withSuffix("deg");
    public final NumberSetting yawSpeedMax = new NumberSetting("Max yaw speed", 45.0, 1.0, 180.0, 1.0).withSuffix("deg");
    public final NumberSetting pitchSpeed = new NumberSetting("Pitch speed", 20.0, 1.0, 180.0, 1.0).withSuffix("deg");
    public final NumberSetting pitchSpeedMax = new NumberSetting("Max pitch speed", 30.0, 1.0, 180.0, 1.0).withSuffix("deg");
    public final BooleanSetting speedVariance = new BooleanSetting("Speed variance", false);
    public final NumberSetting smoothing = new NumberSetting("Smoothing", 50.0, 0.0, 95.0, 1.0).withSuffix("%");
    public final NumberSetting acceleration = new NumberSetting("Acceleration", 4.0, 0.5, 30.0, 0.5).withSuffix("deg");
    public final NumberSetting startSpeed = new NumberSetting("Start speed", 25.0, 0.0, 100.0, 1.0).withSuffix("%");
    public final NumberSetting aimSpread = new NumberSetting("Aim spread", 30.0, 0.0, 100.0, 1.0).withSuffix("%");
    public final NumberSetting aimReRoll = new NumberSetting("Aim re-roll", 10.0, 0.0, 40.0, 1.0).withSuffix(" ticks");
    public final NumberSetting yawJitter = new NumberSetting("Yaw jitter", 0.0, 0.0, 5.0, 0.1).withSuffix("deg");
    public final NumberSetting pitchJitter = new NumberSetting("Pitch jitter", 0.0, 0.0, 5.0, 0.1).withSuffix("deg");
    public final BooleanSetting sensitivityFix = new BooleanSetting("Sensitivity fix", true);
    public final EnumSetting<RotationFixMode> moveFix = new EnumSetting<>("Movement fix", RotationFixMode.OFF);

    public RotationSettings() {
        super("Rotations");
        describe("How the aim turns towards the target");
        yawSpeedMax.visibleWhen(speedVariance::isEnabled);
        pitchSpeedMax.visibleWhen(speedVariance::isEnabled);
        smoothing.visibleWhen(() -> rotation.is(RotationMode.SMOOTH));
        acceleration.visibleWhen(() -> rotation.is(RotationMode.ACCELERATE));
        startSpeed.visibleWhen(() -> rotation.is(RotationMode.ACCELERATE));
        aimReRoll.describe("Ticks before a new aim point is picked on the same target; 0 keeps it");
    }
}
