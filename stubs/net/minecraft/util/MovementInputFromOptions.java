// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

import net.minecraft.client.settings.GameSettings;

import dralanor.configuration.internal.MovementInputEvent;
import dralanor.core.OnyxClient;
import dralanor.utilities.MovementInputState;

public class MovementInputFromOptions extends MovementInput {
    private final GameSettings gameSettings;

    public MovementInputFromOptions(GameSettings gameSettings) {
        this.gameSettings = gameSettings;
    }

    @Override
    public void updatePlayerMoveState() {
        MovementInputState keys = new MovementInputState(gameSettings.keyBindForward.isKeyDown(), gameSettings.keyBindBack.isKeyDown(),
                gameSettings.keyBindLeft.isKeyDown(), gameSettings.keyBindRight.isKeyDown());
        // Patched: the client sees the keys after they are read and may change them before they apply.
        MovementInputEvent event = OnyxClient.EVENT_BUS.post(new MovementInputEvent(keys, gameSettings.keyBindJump.isKeyDown(), gameSettings.keyBindSneak.isKeyDown()));
        moveForward = untransformedForward = event.getMovementInputState().getForwardAxis();
        moveStrafe = untransformedStrafe = event.getMovementInputState().getStrafeAxis();
        jump = event.isJumping();
        sneak = event.isSneaking();
        if (sneak) {
            moveStrafe *= 0.3F;
            moveForward *= 0.3F;
        }
    }
}
