package dralanor.utilities.internal;

import lombok.Getter;

import net.minecraft.util.Vec3;

import dralanor.utilities.VecUtils;

/**
 * Plane through point with the given normal; construction normalizes the normal.
 */
public class Plane3 {
	@Getter
	private final Vec3 point;
	@Getter
	private final Vec3 normal;

	public Plane3(Vec3 point, Vec3 normal) {
		this.point = point;
		this.normal = VecUtils.normalizeSafe(normal);
	}

	public static Plane3 fromPointAndDirections(Vec3 point, Vec3 direction1, Vec3 direction2) {
		// Parallel or zero directions give a zero cross product, which stays zero after normalize,
		// so collinear points are caught here.
		Vec3 crossed = direction1.crossProduct(direction2).normalize();
		if (VecUtils.isZero(crossed))
			throw new IllegalArgumentException("Points must not be on the same line");
		return new Plane3(point, crossed);
	}

	public static Plane3 fromThreePoints(Vec3 from, Vec3 to, Vec3 third) {
		return fromPointAndDirections(from, to.subtract(from), third.subtract(from));
	}

	public Vec3 intersect(LinearShape line) {
		Double t = intersectionParameter(line);
		// Even with a parameter, the point is null when t is outside the line's LineKind range.
		return t == null ? null : line.pointAtLimited(t);
	}

	/**
	 * Computes the line-plane intersection parameter t.
	 * t solves the equation: (P(t) - point) · normal = 0
	 * where P(t) = line.position() + t * line.direction()
	 * @param line The line to intersect
	 * @return Parameter t if intersection exists, null if line is parallel to plane
	 */
	public Double intersectionParameter(LinearShape line) {
		double d = point.dotProduct(normal);
		double denominator = line.direction().dotProduct(normal);
		if (LinearShape.approxEqual(denominator, 0)) return null;
		// Example: plane point (0,2,0), normal (0,1,0), line from (0,0,0) along (0,4,0) gives d =
		// 2, denominator 4, t = 0.5.
		return (d - line.position().dotProduct(normal)) / denominator;
	}

	/**
	 * Compute intersection line of two non-parallel planes
	 * @param other second plane
	 * @return Intersection line or null if planes are parallel
	 */
	public Line3 intersectPlane(Plane3 other) {
		// Direction of the common line; its squared length is zero for parallel normals.
		Vec3 line = other.normal.crossProduct(this.normal);
		double det = line.lengthSqr();
		if (LinearShape.approxEqual(det, 0)) return null;
		double e1 = other.normal.dotProduct(other.point);
		double e2 = this.normal.dotProduct(this.point);

		// The point is perpendicular to the line direction, making it the line point nearest the
		// world origin.
		return new Line3(
			// Point lying on both planes
			this.normal.crossProduct(line).scale(e1).add(line.crossProduct(other.normal).scale(e2)).scale(1 / det),
			line
		);
	}

}
