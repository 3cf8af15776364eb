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
    private double lastReportedPosX;
    private double lastReportedPosY;
    private double lastReportedPosZ;
    private int positionUpdateTicks;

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
     * Sends the movement packet: position when moved (or every 20 ticks), rotation when turned.
     * Patched: the client's rotation is put on the player just before and taken off just after, and
     * the packet carries the rotation the client reports (a served request's, else the player's).
     */
    public void onUpdateWalkingPlayer() {
        RotationManager.update();
        MovementRotation.update();
        float yaw = RotationManager.getYaw();
        float pitch = RotationManager.getPitch();

        double dx = posX - lastReportedPosX;
        double dy = posY - lastReportedPosY;
        double dz = posZ - lastReportedPosZ;
        boolean moved = dx * dx + dy * dy + dz * dz > 9.0E-4 || positionUpdateTicks >= 20;
        boolean rotated = yaw != lastReportedYaw || pitch != lastReportedPitch;

        if (moved && rotated) sendQueue.addToSendQueue(new C03PacketPlayer.C06PacketPlayerPosLook(posX, posY, posZ, yaw, pitch, onGround));
        else if (moved) sendQueue.addToSendQueue(new C03PacketPlayer.C04PacketPlayerPosition(posX, posY, posZ, onGround));
        else if (rotated) sendQueue.addToSendQueue(new C03PacketPlayer.C05PacketPlayerLook(yaw, pitch, onGround));
        else sendQueue.addToSendQueue(new C03PacketPlayer(onGround));

        positionUpdateTicks++;
        if (moved) {
            lastReportedPosX = posX;
            lastReportedPosY = posY;
            lastReportedPosZ = posZ;
            positionUpdateTicks = 0;
        }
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
