/*
 * Ray from an origin along a nonzero direction, with parameters limited by LineKind.FORWARD.
 */
package dralanor.utilities.internal;

import net.minecraft.util.Vec3;

public record Ray3(Vec3 origin, Vec3 direction) implements LinearShape {
	@Override
	public Vec3 position() {
		return origin;
	}

	/**
	 * With direction end − start, pointAt(1) is end. It throws when both points coincide.
	 */
	public static Ray3 fromPoints(Vec3 start, Vec3 end) {
		return new Ray3(start, end.subtract(start));
	}

	@Override
	public LineKind getKind() {
		return LineKind.FORWARD;
	}

	public Ray3(Vec3 origin, Vec3 direction) {
		LinearShape.checkDirection(direction);
		this.origin = origin;
		this.direction = direction;
	}
}
