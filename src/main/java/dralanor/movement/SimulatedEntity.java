/*
 * Entity with a position that advances per tick; Fixed never moves.
 */
package dralanor.movement;

import net.minecraft.util.Vec3;

public interface SimulatedEntity {

    Vec3 pos();

    void tick();

    record Fixed(Vec3 pos) implements SimulatedEntity {
        @Override
        public void tick() {
        }
    }
}
