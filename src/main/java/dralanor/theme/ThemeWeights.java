/*
 * Lists float weight constants from 50 to 1000, with the 50-step values declared after the
 * hundreds, plus a copy of the backward, alternating XOR decode loop using different key values.
 */
package dralanor.theme;

public final class ThemeWeights {
    private ThemeWeights() {
    }

    public static final float WEIGHT_100 = 100.0f;
    public static final float WEIGHT_200 = 200.0f;
    public static final float WEIGHT_300 = 300.0f;
    public static final float WEIGHT_400 = 400.0f;
    public static final float WEIGHT_500 = 500.0f;
    public static final float WEIGHT_600 = 600.0f;
    public static final float WEIGHT_700 = 700.0f;
    public static final float WEIGHT_800 = 800.0f;
    public static final float WEIGHT_900 = 900.0f;
    public static final float WEIGHT_1000 = 1000.0f;
    public static final float WEIGHT_50 = 50.0f;
    public static final float WEIGHT_150 = 150.0f;
    public static final float WEIGHT_250 = 250.0f;
    public static final float WEIGHT_350 = 350.0f;
    public static final float WEIGHT_450 = 450.0f;
    public static final float WEIGHT_550 = 550.0f;

    // XOR-decodes from the last character backwards, alternating between two keys.
    public static String decrypt(String encrypted) {
        String original = encrypted;
        int keyHigh = 32;
        int keyLow = 33 - 15;
        int halfLen = original.length();
        char[] bytes2 = new char[halfLen];
        // For a two-character input, index 1 is XORed with keyHigh and index 0 with keyLow.
        // Reversing the loop direction or swapping the keys changes every output character. A null
        // argument throws on length().
        int i = halfLen - 1;
        while (i >= 0) {
            bytes2[i] = (char) (keyHigh ^ original.charAt(i--));
            // Prevents reading index -1 when the length is odd.
            if (i < 0) break;
            bytes2[i] = (char) (keyLow ^ original.charAt(i--));
        }
        return new String(bytes2);
    }
}
