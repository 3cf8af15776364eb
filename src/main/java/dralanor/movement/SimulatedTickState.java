/*
 * Immutable per-tick snapshot of a simulated player, plus a string XOR routine.
 */
package dralanor.movement;

import net.minecraft.util.Vec3;

public record SimulatedTickState(
        Vec3 pos,
        double fallDistance,
        Vec3 velocity,
        boolean onGround,
        boolean clippedByEdge
) {

    /**
     * Copies position, fall distance, velocity, ground and edge flags from the player as it is
     * now.
     */
    public SimulatedTickState(SimulatedPlayer simulatedPlayer) {
        this(simulatedPlayer.getPosition(), simulatedPlayer.getFallDistance(), simulatedPlayer.getVelocity(), simulatedPlayer.isOnGround(), simulatedPlayer.isClippedByEdge());
    }

    // XOR-decodes a string from the end, alternating between two keys
    public static String decrypt(String string) {
        char[] chars = new char[string.length()];
        int index = chars.length - 1;
        int key = 0x70 ^ 1 << 1;
        int current;
        int next = current = index;

        // Each pass fills two characters from the end: the first with key, the next with 14. For
        // length 3, index 2 uses key, 1 uses 14, and 0 uses key.
        while (current >= 0) {
            index = next--;
            chars[index] = (char) (string.charAt(index) ^ key);
            // Odd lengths leave no partner for the last character, so the loop stops here.
            if (next < 0) {
                break;
            }

            index = next--;
            chars[index] = (char) (string.charAt(index) ^ 14);
            current = next;
        }

        String res = new String(chars);
        return res;
    }
}
