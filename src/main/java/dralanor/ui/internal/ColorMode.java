/*
 * Picker that a ColorControl drag drives, or NONE when idle.
 */
package dralanor.ui.internal;

enum ColorMode {
    NONE,
    SHADE,
    HUE,
    ALPHA
}
