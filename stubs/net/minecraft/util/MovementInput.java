// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

public class MovementInput {
    public float moveStrafe;
    public float moveForward;
    public boolean jump;
    public boolean sneak;
    /** Patched in: the key input before sneak and item-use scaling. */
    public float untransformedForward;
    public float untransformedStrafe;

    public void updatePlayerMoveState() {
    }
}
