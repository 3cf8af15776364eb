/*
 * A millisecond stopwatch holding one wall-clock timestamp, where each check compares that
 * timestamp plus a threshold against System.currentTimeMillis.
 */
package dralanor.utilities;

public class Timer {

    private long time;

    public Timer() {
        this(0);
    }

    public Timer(long time) {
        this.time = time;
    }

    /**
     * Strictly after the stored time, so a timer reset within the same millisecond is not ready,
     * while the default time of 0 is ready at once.
     */
    public boolean isReady() {
        return this.hasElapsed(0);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long elapsed() {
        return System.currentTimeMillis() - this.time;
    }

    /**
     * Uses the same alternating two-key XOR walk as the other decrypt helpers.
     */
    public static String decrypt(String input) {
        int unusedKey = -(-5) << 3 ^ 1;
        int length = input.length();
        char[] chars = new char[length];
        int secondKey = 110;
        int firstKey = 106;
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

    /**
     * Only ever moves the time forward. A time in the future makes elapsed negative until it
     * passes.
     */
    public void extend(long extension) {
        this.time = Math.max(this.time, System.currentTimeMillis() + extension);
    }

    public void reset() {
        this.setTime(System.currentTimeMillis());
    }

    /**
     * Inclusive at the boundary, whereas hasElapsed requires the time to be strictly past.
     */
    public boolean hasReached(long needed) {
        return time + needed <= System.currentTimeMillis();
    }

    public boolean hasElapsed(long needed) {
        return time + needed < System.currentTimeMillis();
    }

    /**
     * Offset of the given timestamp from the stored time, not from now.
     */
    public long since(long timestamp) {
        return timestamp - time;
    }

}
