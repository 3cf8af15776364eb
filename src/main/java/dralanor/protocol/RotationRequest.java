package dralanor.protocol;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.entity.Entity;

import dralanor.core.MinecraftAccess;
import dralanor.events.RotationFixMode;
import dralanor.protocol.group_m.Angles;
import dralanor.protocol.internal.internal.RotationSmoother;
import dralanor.utilities.ConditionalAction;
import dralanor.utilities.PlayerUtils;

@Getter
public class RotationRequest implements MinecraftAccess {
    private final Angles angles;

    @Setter
    private Entity entity;

    private final int duration;
    private final float turnSpeed;
    private final List<RotationSmoother> rotationSmoothers;
    private final boolean forced;
    private final RotationFixMode movementFixMode;
    private final ConditionalAction conditionalAction;

    public RotationRequest(Angles angles, Entity entity, List<RotationSmoother> smoothers, int duration, float turnSpeed, boolean forced, RotationFixMode movementFixMode, ConditionalAction conditionalAction) {
        this.angles = angles;
        this.entity = entity;
        this.rotationSmoothers = smoothers;
        this.duration = duration;
        this.turnSpeed = turnSpeed;
        this.forced = forced;
        this.movementFixMode = movementFixMode;
        this.conditionalAction = conditionalAction;
    }

    private Angles applySmoothers(Angles lastAngles, Angles target) {
        if (rotationSmoothers.isEmpty()) {
            return target;
        }

        Angles smoothedAngles = target;

        for (RotationSmoother smoother : rotationSmoothers) {
            smoothedAngles = smoother.smooth(this, lastAngles, smoothedAngles);
        }

        return smoothedAngles;
    }


    /**
     * When {@code previous} is set, the target entity is dropped and the player's own angles are used as target.
     */
    public Angles resolve(final Angles lastAngles, final boolean previous) {
        if (previous) {
            entity = null;
            return applySmoothers(lastAngles, PlayerUtils.getAngles(mc.thePlayer));
        }
        return applySmoothers(lastAngles, this.angles);
    }

}
