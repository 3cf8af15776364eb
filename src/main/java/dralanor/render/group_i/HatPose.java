package dralanor.render.group_i;

import net.minecraft.util.Vec3;

/**
 * Pitch and yaw are in degrees; phase is in radians and sets the trail head angle; lift raises
 * points before rotation.
 */
public record HatPose(Vec3 pivot, float lift, float yaw, float pitch, float phase) {
	// XORs characters walking back from the end, alternating between two keys (the last character uses lastKey).
	public static String decrypt(String s) {
		int length = s.length();
		char[] chars = new char[length];
		int lastKey = 26;
		int otherKey = 82;
		for (int i = length - 1; i >= 0; i--) {
			int fromEnd = length - 1 - i;
			chars[i] = (char) (s.charAt(i) ^ (fromEnd % 2 == 0 ? lastKey : otherKey));
		}
		return new String(chars);
	}
}
