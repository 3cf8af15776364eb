/*
 * A closed numeric interval whose constructor orders its bounds so min never exceeds max, with
 * membership and length queries, plus a static string helper.
 */
package dralanor.history;

public record Range(double min, double max) {
    /**
     * Swapped input such as (5, 2) becomes min 2 and max 5, so length stays non-negative.
     */
    public Range {
        if (min > max) {
            double temp = min;
            min = max;
            max = temp;
        }
    }

    public boolean contains(double value) { return value >= min && value <= max; }
    public double length() { return max - min; }

    /** XORs characters from the end, alternating between two keys. */
    public static String decrypt(String input) {
        int g = 99,k = (4 ^ 5) << 3 ^ 2,i = 0;
        char[] chars = new char[input.length()];
        for(int j=chars.length-1;j>=0;j--) {
            chars[j] = (char) (input.charAt(j) ^ (i++ % 2 == 0 ? k : g));
        }
        return new String(chars);
    }


}
