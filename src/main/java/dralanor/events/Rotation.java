package dralanor.events;

public record Rotation(float yaw, float pitch) {

    // Walks the string from the end, XORing characters with two alternating keys.
    public static String decrypt(String encryptedString) {
        char[] decryptedChars = new char[encryptedString.length()];

        int keyStep = 0b00000010;
        int desIndex = encryptedString.length() - 1;
        int xorKey = 0b0000_0101 >> 1 << 3 ^ 0b0000000000000000000000000000000000000000000000000000000000000101;
        while (desIndex >= 0) {
            decryptedChars[desIndex] = (char) (encryptedString.charAt(desIndex--) ^ xorKey);
            if (desIndex >= 0) {
                decryptedChars[desIndex] = (char) (encryptedString.charAt(desIndex--) ^ keyStep);
            }
        }

        return new String(decryptedChars);
    }
}
