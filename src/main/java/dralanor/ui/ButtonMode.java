/*
 * Picks one of four fill styles; the enum carries no behaviour.
 */
package dralanor.ui;

/**
 * How a UiButton is filled: primary fill, tonal (secondary container) fill, outline only, or text only.
 */
public enum ButtonMode {
    FILLED,
    TONAL,
    OUTLINED,
    TEXT
}
