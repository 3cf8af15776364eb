/*
 * Keeps movement predictions: one cached track for the local player, and per-tick cached tracks
 * for other players. Orbit runs higher-priority handlers first. Within one movement input event,
 * the early handler (500) always rebuilds the local track, and the default and late (-10) handlers
 * rebuild it only if the input changed. The pre-tick handler (1000) empties the other-player map,
 * so trackFor reuses a track only within one tick.
 */
package dralanor.movement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.val;

import meteordevelopment.orbit.EventHandler;

import net.minecraft.entity.player.EntityPlayer;

import dralanor.configuration.internal.MovementInputEvent;
import dralanor.configuration.internal.PreTickEvent;
import dralanor.core.MinecraftAccess;
import dralanor.utilities.MovementInputState;
import dralanor.utilities.PlayerUtils;

public final class MovementPredictor implements MinecraftAccess {

    public static final MovementPredictor INSTANCE = new MovementPredictor();

    private PredictionTrack predictionTrack;
    private final Map<EntityPlayer, PredictionTrack> predictionTrackMap = new ConcurrentHashMap<>();

    private MovementPredictor() {
    }

    /**
     * Falls back to building a track from the player's current input when no input event has set
     * one yet.
     */
    public PredictionTrack getPredictionTrack() {
        if (predictionTrack != null) {
            return predictionTrack;
        }

        val movementInputState = PlayerUtils.getMovementInput(mc.thePlayer);
        val simulated = SimulatedPlayerInput.fromState(movementInputState);
        val simulatedPlayer = SimulatedPlayer.fromLocalPlayer(simulated);
        predictionTrack = new PredictionTrack(simulatedPlayer);
        return predictionTrack;
    }

    public PredictionTrack trackFor(EntityPlayer entityPlayer) {
        // computeIfAbsent simulates each player at most once until the next pre-tick clear.
        return predictionTrackMap.computeIfAbsent(entityPlayer, player -> {
            val simulatedPlayer = SimulatedPlayer.fromPlayer(player, SimulatedPlayerInput.fromPlayer(player));
            return new PredictionTrack(simulatedPlayer);
        });
    }

    @EventHandler(priority = -10)
    private void onMovementInputLate(MovementInputEvent movementInputEvent) {
        updatePrediction(movementInputEvent.getMovementInputState(), true);
    }

    @EventHandler(priority = 1000)
    private void onPreTick(PreTickEvent preTickEvent) {
        predictionTrackMap.clear();
    }

    @EventHandler
    private void onMovementInput(MovementInputEvent movementInputEvent) {
        updatePrediction(movementInputEvent.getMovementInputState(), true);
    }

    @EventHandler(priority = 500)
    private void onMovementInputEarly(MovementInputEvent movementInputEvent) {
        // The cleared cache forces the non-lazy rebuild below, so every input event starts with a
        // fresh track.
        predictionTrack = null;
        updatePrediction(movementInputEvent.getMovementInputState(), false);
    }

    private void updatePrediction(final MovementInputState movementInputState, final boolean lazy) {
        if (mc.thePlayer == null) return;

        // Lazy calls keep the current track when its recorded input equals the new state, so later
        // handlers replace it only if an earlier one changed the input.
        if (lazy && predictionTrack != null && predictionTrack.getSimulatedPlayer().getSimulatedPlayerInput().getMovementInputState().equals(movementInputState)) {
            return;
        }

        predictionTrack = new PredictionTrack(SimulatedPlayer.fromLocalPlayer(SimulatedPlayerInput.fromState(movementInputState)));
    }
}
