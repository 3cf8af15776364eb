/*
 * Immutable pair of a separator line's vertical position and its opacity factor.
 */
package dralanor.ui.internal;

record Divider(float y, float alpha) {
}
