/*
 * Holds the keys a simulated player presses and turns them into move values. fromState reads jump,
 * sneak and sprint from the local player and safe walk from the event bus. fromPlayer guesses the
 * keys of another player from that player's last movement. update must run before getMoveForward
 * and getMoveStrafe carry current values, because until then both are 0.
 */
package dralanor.movement;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MovementInput;
import net.minecraft.util.Vec3;

import dralanor.configuration.internal.SafeWalkEvent;
import dralanor.core.MinecraftAccess;
import dralanor.core.OnyxClient;
import dralanor.utilities.EdgeCollision;
import dralanor.utilities.InputFlags;
import dralanor.utilities.MovementInputState;
import dralanor.utilities.PlayerUtils;

/**
 * The keys a simulated player holds. Copies of a simulated player share one input, so update()
 * gives the same move values for the same flags every tick.
 */
public class SimulatedPlayerInput implements MinecraftAccess {
    /**
     * Public and mutable, unlike the other fields. update reads it afresh each call.
     */
    public InputFlags inputFlags;
    @Getter private final MovementInputState movementInputState;
    /**
     * Edge clipping applies as if sneaking; asked once from SafeWalkEvent for the local player.
     */
    @Getter private final boolean safeWalk;
    @Getter @Setter private boolean edgeClipDisabled;
    @Getter private float moveForward;
    @Getter private float moveStrafe;

    public SimulatedPlayerInput(MovementInputState movementInputState, InputFlags inputFlags, boolean safeWalk) {
        this.movementInputState = movementInputState;
        this.inputFlags = inputFlags;
        this.safeWalk = safeWalk;
    }

    /**
     * The given keys with the local player's jump, sneak and sprint.
     */
    public static SimulatedPlayerInput fromState(MovementInputState state) {
        MovementInput input = mc.thePlayer.movementInput;
        // A null movementInput counts as neither jumping nor sneaking.
        InputFlags flags = new InputFlags(state.forwards(), state.backwards(), state.left(), state.right(),
                input != null && input.jump, input != null && input.sneak, mc.thePlayer.isSprinting());
        // Posts a new SafeWalkEvent once here, and the answer is fixed for this input object.
        return new SimulatedPlayerInput(state, flags, OnyxClient.EVENT_BUS.post(new SafeWalkEvent()).isSafe());
    }

    /**
     * Another player's keys are unknown, so they are inferred from the last move relative to the
     * player's yaw.
     */
    public static SimulatedPlayerInput fromPlayer(EntityPlayer player) {
        Vec3 delta = PlayerUtils.getPosition(player).subtract(PlayerUtils.getPrevPosition(player));
        // A squared horizontal move under 1.0E-4, meaning less than 0.01 blocks, counts as
        // standing still. Otherwise the keys come from EdgeCollision.moveTowards, using the move's
        // yaw relative to the player's own and 22.5F.
        MovementInputState state = delta.horizontalDistanceSqr() < 1.0E-4 ? MovementInputState.NONE
                : EdgeCollision.moveTowards(MovementInputState.NONE, EdgeCollision.relativeYaw(delta, player.rotationYaw), 22.5F);
        InputFlags flags = new InputFlags(state.forwards(), state.backwards(), state.left(), state.right(),
                false, player.isSneaking(), player.isSprinting());
        // Other players never get safe walk.
        return new SimulatedPlayerInput(state, flags, false);
    }

    public boolean isSprinting() {
        return inputFlags.sprint();
    }

    /**
     * Opposing keys cancel; sneaking scales both values by 0.3.
     */
    public void update() {
        // Holding forward and backward together gives 0. Left alone with shift gives a strafe of
        // 0.3 and a forward of 0.
        moveForward = (inputFlags.forward() ? 1.0F : 0.0F) - (inputFlags.backward() ? 1.0F : 0.0F);
        moveStrafe = (inputFlags.left() ? 1.0F : 0.0F) - (inputFlags.right() ? 1.0F : 0.0F);
        if (inputFlags.shift()) {
            moveForward *= 0.3F;
            moveStrafe *= 0.3F;
        }
    }
}
