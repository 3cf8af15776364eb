/*
 * Pairs a point with its squared distance for ranking candidate hits.
 */
package dralanor.utilities.internal;

import net.minecraft.util.Vec3;

public record ClosestPoint(Vec3 point, double distanceSquared) {
}
