/*
 * Decodes strings by XOR-ing each character with one of two keys that alternate by position,
 * counting from the end.
 */
package dralanor.core;

public final class ObfuscationMarker {
    public static String decrypt(String encrypted) {
        // Key for the last character and every second one before it
        int key = 0x70 ^ (2 << 2 ^ 3);
        int another_key = (16 | 4);
        char[] buffer = new char[encrypted.length()];
        for(int i = buffer.length - 1; i >= 0; --i) {
            buffer[i] = (char) (encrypted.charAt(i) ^ key);
            // The inner decrement moves to the alternate position, and the break stops input of
            // odd length after its first character.
            if(--i < 0) break;
            buffer[i] = (char) (encrypted.charAt(i) ^ another_key);
        }
        return new String(buffer);
    }

    private ObfuscationMarker() {}

    public static void qpwoeirzn(int number) {
    }

}
