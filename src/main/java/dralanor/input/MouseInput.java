package dralanor.input;

public record MouseInput(double x, double y, int button) {
    // Walks the string from the end, XOR-ing characters alternately with two keys.
    public static String decrypt(String text) {
        int length = text.length();
        char[] chars = new char[length];
        // Keys pair from the end, so the last character always takes 110; empty input gives an
        // empty string.
        for (int index = length - 1; index >= 0; index -= 2) {
            chars[index] = (char) (text.charAt(index) ^ 110);
            if (index - 1 < 0) {
                break;
            }
            chars[index - 1] = (char) (text.charAt(index - 1) ^ 43);
        }
        return new String(chars);
    }
}
