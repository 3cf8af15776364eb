/*
 * Segment between two distinct points, limited by LineKind.SEGMENT_01, with direction derived from
 * its endpoints.
 */
package dralanor.utilities.internal;

import net.minecraft.util.Vec3;

import dralanor.utilities.VecUtils;

public record Segment3(Vec3 start, Vec3 end) implements LinearShape {
	@Override
	public Vec3 position() {
		return start;
	}

	@Override
	public LineKind getKind() {
		return LineKind.SEGMENT_01;
	}

	/**
	 * Equal endpoints are rejected, since the derived direction would be zero.
	 */
	public Segment3(Vec3 start, Vec3 end) {
		if (VecUtils.isZero(end.subtract(start))) {
			throw new IllegalArgumentException("Line segment must not have zero length, actual: " + start + " -> " + end);
		}
		this.start = start;
		this.end = end;
	}

	/**
	 * Length of end − start, recomputed on each call.
	 */
	public double length() {
		return direction().length();
	}

	/**
	 * Derived on each call rather than stored, so pointAt(0) is start and pointAt(1) is end.
	 */
	@Override
	public Vec3 direction() {
		return end.subtract(start);
	}
}
