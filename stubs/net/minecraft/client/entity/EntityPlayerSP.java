// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.client.C03PacketPlayer;
import net.minecraft.network.play.client.C0APacketAnimation;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

import dralanor.events.MovementRotation;
import dralanor.events.RotationManager;

public class EntityPlayerSP extends AbstractClientPlayer {
    public EntityPlayerSP(World world) {
        super(world);
    }

    public MovementInput movementInput;
    public final NetHandlerPlayClient sendQueue = new NetHandlerPlayClient(new NetworkManager());
    /** Patched to public: the rotation the last movement packet carried. */
    public float lastReportedYaw;
    public float lastReportedPitch;

    @Override
    public void onUpdate() {
        super.onUpdate();
        onUpdateWalkingPlayer();
    }

    @Override
    public void swingItem() {
        super.swingItem();
        sendQueue.addToSendQueue(new C0APacketAnimation());
    }

    /**
     * Sends the movement packet, with the rotation when turned.
     * Patched: the client's rotation is put on the player just before and taken off just after, and
     * the packet carries the rotation the client reports (a served request's, else the player's).
     */
    public void onUpdateWalkingPlayer() {
        RotationManager.update();
        MovementRotation.update();
        float yaw = RotationManager.getYaw();
        float pitch = RotationManager.getPitch();

        boolean rotated = yaw != lastReportedYaw || pitch != lastReportedPitch;
        sendQueue.addToSendQueue(rotated ? new C03PacketPlayer.C05PacketPlayerLook(yaw, pitch) : new C03PacketPlayer());

        if (rotated) {
            lastReportedYaw = yaw;
            lastReportedPitch = pitch;
            RotationManager.setReportedRotation(yaw, pitch);
        }

        RotationManager.restoreRotation();
    }

    /** Reads the movement keys (the client may change them as they are read), then walks. */
    @Override
    public void onLivingUpdate() {
        movementInput.updatePlayerMoveState();
        if (!isSprinting() && movementInput.moveForward >= 0.8F && Minecraft.getMinecraft().gameSettings.keyBindSprint.isKeyDown()) setSprinting(true);
        if (isSprinting() && (movementInput.moveForward < 0.8F || isCollidedHorizontally)) setSprinting(false);
        moveStrafing = movementInput.moveStrafe;
        moveForward = movementInput.moveForward;
        isJumping = movementInput.jump;
        super.onLivingUpdate();
    }

    @Override
    public boolean isSneaking() {
        return movementInput != null && movementInput.sneak;
    }

    /** The stand-in has no horses. */
    public boolean isRidingHorse() {
        return false;
    }
}
