package dralanor.movement;

import net.minecraft.util.Vec3;

/**
 * Something with a position that can be advanced one tick at a time.
 */
public interface SimulatedEntity {

    Vec3 pos();

    void tick();
}
