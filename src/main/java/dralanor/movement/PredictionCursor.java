/*
 * Read-only walker over a prediction track: pos returns the stored position at the current index,
 * starting at zero, and tick moves one step forward.
 */
package dralanor.movement;

import lombok.Getter;

import net.minecraft.util.Vec3;

public class PredictionCursor implements SimulatedEntity {

    @Getter
    private final PredictionTrack predictionTrack;
    @Getter
    private int tickIndex;

    public PredictionCursor(PredictionTrack predictionTrack) {
        this.predictionTrack = predictionTrack;
    }

    @Override
    public Vec3 pos() {
        return predictionTrack.getTick(tickIndex).pos();
    }

    @Override
    public void tick() {
        tickIndex++;
    }
}
