/*
 * Measures a string's drawn width so TextEditor can map between caret indices and pixels.
 */
package dralanor.ui.internal;

public interface TextWidthMeasurer {

    float measure(String text);
}
