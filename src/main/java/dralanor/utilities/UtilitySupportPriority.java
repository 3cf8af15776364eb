/*
 * Named integer priority levels ranging from MIN_PRIORITY at -1000 up to HIGHEST at 1000, plus a
 * decrypt helper.
 */
package dralanor.utilities;

public final class UtilitySupportPriority {

    private UtilitySupportPriority() { }

	public static final int LOWEST = -500;
	public static final int LOWER  = -50;
	public static final int LOW  = -10;
	/**
	 * -0x64 is -100, so this level sorts between LOWEST and LOWER, below both LOWER and LOW.
	 */
	public static final int BELOW_NORMAL  = -0x64;
	public static final int HIGH = 500;
	public static final int HIGHEST = 1000;
	public static final int MIN_PRIORITY = -1000;

    /**
     * The same alternating XOR walk from the last character, using this class's two keys.
     */
    public static String decrypt(String input) {
        int unusedKey = -(-2) << 3 ^ 3;
        int length = input.length();
        char[] chars = new char[length];
        int secondKey = 4 << 4 ^ 6;
        int firstKey = 112;
        int index = length - 1;
        // Characters are decoded from the end, alternating between both keys
        while (index >= 0) {
            chars[index] = (char) (input.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (input.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }
}
