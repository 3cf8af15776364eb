package dralanor.render.group_i;

/**
 * Hat settings; colorPhase, trailSpan and sweep are in radians, and opacity scales every alpha the
 * renderer uses.
 */
public record ChinaHatStyle(float radius, float height, HatColorMode colors, int color, int secondColor, float colorPhase, float opacity, boolean glow, boolean trail, float trailSpan, float sweep, boolean throughWalls) {
	// XORs characters walking back from the end, alternating between two keys (the last character uses lastKey).
	public static String decrypt(String s) {
		int length = s.length();
		char[] chars = new char[length];
		int lastKey = 29;
		int otherKey = 31;
		for (int i = length - 1; i >= 0; i--) {
			int fromEnd = length - 1 - i;
			chars[i] = (char) (s.charAt(i) ^ (fromEnd % 2 == 0 ? lastKey : otherKey));
		}
		return new String(chars);
	}
}
