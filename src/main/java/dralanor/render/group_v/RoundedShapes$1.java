package dralanor.render.group_v;

/**
 * Pairs a position with its guide value and has no behaviour.
 */
record RoundedShapes$1(float position, float guide) {
}
