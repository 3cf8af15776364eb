/*
 * Lazily builds and caches the per-tick states of a player simulation. The private copy advances
 * one tick for each state added, and each state is captured from the copy right after its tick.
 */
package dralanor.movement;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The predicted states of one simulated player, tick 0 being the start. Later ticks are simulated
 * on a copy the first time they are asked for.
 */
public class PredictionTrack {
    @Getter private final SimulatedPlayer simulatedPlayer;
    /**
     * A copy, so ticking it leaves the simulatedPlayer passed in untouched.
     */
    private final SimulatedPlayer simulation;
    private final List<SimulatedTickState> ticks = new ArrayList<>();

    public PredictionTrack(SimulatedPlayer simulatedPlayer) {
        this.simulatedPlayer = simulatedPlayer;
        this.simulation = simulatedPlayer.copy();
        // Tick 0 is the copy's state before any tick.
        this.ticks.add(new SimulatedTickState(this.simulation));
    }

    public SimulatedTickState getTick(int tick) {
        // Each missing index advances the copy once. Asking a fresh track for tick 5 runs five
        // ticks and caches ticks 1 to 5, and later calls for earlier ticks reuse the cache.
        while (ticks.size() <= tick) {
            simulation.tick();
            ticks.add(new SimulatedTickState(simulation));
        }
        return ticks.get(tick);
    }
}
