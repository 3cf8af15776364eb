/*
 * Callback contract: one no-argument handle method, no result.
 */
package dralanor.misc;

public interface MiscListener {
    public void handle();
}
