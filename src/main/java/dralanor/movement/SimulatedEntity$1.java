package dralanor.movement;

import net.minecraft.util.Vec3;

/**
 * Fixed position. Tick does nothing, so pos never changes.
 */
public record SimulatedEntity$1(Vec3 pos) implements SimulatedEntity {
    @Override
    public void tick() {
    }
}
