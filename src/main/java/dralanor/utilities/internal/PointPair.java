/*
 * Holds closestPair's result: first on this shape, second on the other.
 */
package dralanor.utilities.internal;

import net.minecraft.util.Vec3;

public record PointPair(Vec3 first, Vec3 second) {}
