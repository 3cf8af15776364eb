/*
 * Choices for how the hat renderer colours points around the cone.
 */
package dralanor.render.group_i;

public enum HatColorMode {
STATIC,
GRADIENT,
RAINBOW
}
