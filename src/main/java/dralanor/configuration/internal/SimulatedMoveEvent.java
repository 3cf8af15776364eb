package dralanor.configuration.internal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import net.minecraft.util.Vec3;

/**
 * The motion of one simulated move; listeners may replace it.
 */
@Getter
@Setter
@AllArgsConstructor
public class SimulatedMoveEvent {
    private Vec3 motion;
}
