/*
 * Holds a typed character's codepoint and modifier flags, plus a static XOR string decoder.
 */
package dralanor.input;

public record CharInput(int codepoint, int modifiers) {
    public CharInput(char codepoint) {
        this(codepoint, 0);
    }

    // Walks the string from the end, XOR-ing characters alternately with two keys.
    public static String decrypt(String text) {
        int length = text.length();
        char[] chars = new char[length];
        // For odd lengths index 0 takes key 106 and for even lengths key 70; for example, length 3
        // maps indices 2, 1 and 0 to keys 106, 70 and 106.
        for (int index = length - 1; index >= 0; index -= 2) {
            chars[index] = (char) (text.charAt(index) ^ 106);
            if (index - 1 < 0) {
                break;
            }
            chars[index - 1] = (char) (text.charAt(index - 1) ^ 70);
        }
        return new String(chars);
    }
}
