/*
 * Holds an axis-aligned box as sorted min and max corners; each transform builds a new box through
 * the constructor, which sorts the corners again. The queries against a LinearShape
 * (closestPointTo, intersectionSegment, toPlane) treat the box as a flat face. faceAxes picks the
 * face's two spanning vectors and throws when no dimension is near zero, and edges turns those
 * vectors into up to four border segments. Lombok's @Getter exposes the two corners.
 */
package dralanor.utilities.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;
import lombok.val;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraft.util.Vec3i;

import dralanor.events.GeometryUtils;
import dralanor.utilities.VecUtils;

@Getter
public class Box3 {
    private final Vec3 min;
    private final Vec3 max;

    /**
     * Sorting per axis makes min ≤ max on every axis whatever order the corners arrive in; (5,0,2)
     * and (1,3,2) give min (1,0,2) and max (5,3,2).
     */
    public Box3(Vec3 min, Vec3 max) {
        this.min = new Vec3(
            Math.min(min.xCoord, max.xCoord),
            Math.min(min.yCoord, max.yCoord),
            Math.min(min.zCoord, max.zCoord)
        );

        this.max = new Vec3(
            Math.max(min.xCoord, max.xCoord),
            Math.max(min.yCoord, max.yCoord),
            Math.max(min.zCoord, max.zCoord)
        );
    }

    /**
     * ThreadLocalRandom.nextDouble(origin, bound) throws when origin ≥ bound, so an axis of zero
     * width returns its single coordinate instead.
     */
    public Vec3 randomPoint() {
        val rnd = ThreadLocalRandom.current();

        double x = (min.xCoord == max.xCoord)
                ? min.xCoord : rnd.nextDouble(min.xCoord, max.xCoord);

        double y = (min.yCoord == max.yCoord)
                ? min.yCoord : rnd.nextDouble(min.yCoord, max.yCoord);

        double z = (min.zCoord == max.zCoord)
                ? min.zCoord : rnd.nextDouble(min.zCoord, max.zCoord);

        return new Vec3(x, y, z);
    }

    public Vec3 size() {
        return new Vec3(
                max.xCoord - min.xCoord,
                max.yCoord - min.yCoord,
                max.zCoord - min.zCoord
        );
    }

    public Vec3 center() {
        return min.lerp(max, 0.5);
    }

    public Box3 translate(Vec3 delta) {
        return new Box3(min.add(delta), max.add(delta));
    }

    public Box3 offset(Vec3i delta) {
        return new Box3(
                min.add(delta.getX(), delta.getY(), delta.getZ()),
                max.add(delta.getX(), delta.getY(), delta.getZ())
        );
    }

    /**
     * Each corner goes through GeometryUtils.clampToBox, and the constructor re-sorts whatever
     * comes back.
     */
    public Box3 transformedBy(AxisAlignedBB box) {
        return new Box3(
                GeometryUtils.clampToBox(min, box),
                GeometryUtils.clampToBox(max, box)
        );
    }

    /**
     * Any y below minY is raised to minY, so a box lying wholly below minY becomes flat at that
     * height.
     */
    public Box3 clampMinY(double minY) {
        return new Box3(
                new Vec3(min.xCoord, Math.max(min.yCoord, minY), min.zCoord),
                new Vec3(max.xCoord, Math.max(max.yCoord, minY), max.zCoord)
        );
    }

    /**
     * Sums the three pairwise products of width, height and depth.
     */
    public double surfaceArea() {
        val wh = size();
        return wh.xCoord * wh.yCoord + wh.yCoord * wh.zCoord + wh.xCoord * wh.zCoord;
    }

    /**
     * The sum is near zero only when at least two dimensions are; a face of size (2,0,3) gives 6
     * and is kept.
     */
    public Box3 nullIfFlat() {
        return LinearShape.approxEqual(surfaceArea(), 0.0)
            ? null
            : this;
    }

    /**
     * Intersects the face's plane with the shape and returns the hit if it lies inside the face.
     * Otherwise it returns the nearest point found on the face's edges, then the plane hit, then
     * the center.
     */
    public Vec3 closestPointTo(LinearShape linear) {
        val axes = faceAxes();
        val plane = Plane3.fromPointAndDirections(min, axes[0], axes[1]);
        val edges = edges();

        var hit = plane.intersect(linear);
        val center = center();

        boolean inside = true;
        if (hit != null) {
            // The hit lies inside the face when it is on the inner side of every edge.
            for (Segment3 edge : edges) {
                Vec3 midpoint = edge.pointAt(0.5);
                // The normal points outward from the center through the edge midpoint; a hit
                // exactly on an edge gives a dot product of 0 and counts as outside.
                Vec3 normal = midpoint.subtract(center);
                Vec3 delta = midpoint.subtract(hit);

                if (delta.dotProduct(normal) <= 0.0) {
                    inside = false;
                    break;
                }
            }

            // With no edges there is nothing to test against, so the plane hit is returned
            // unchecked.
            if (edges.isEmpty() || inside) return hit;
        }

        Vec3 bestPoint = null;
        double bestDistance = Double.POSITIVE_INFINITY;

        for (Segment3 edge : edges) {
            // Edges with no closest pair are skipped; the first point of the pair with the
            // smallest squared gap is kept.
            PointPair pair = edge.closestPair(linear);
            if (pair == null) continue;

            double distance = pair.first().distanceToSqr(pair.second());
            if (distance < bestDistance) {
                bestDistance = distance;
                bestPoint = pair.first();
            }
        }

        if (bestPoint != null) return bestPoint;
        if (hit != null) return hit;
        return center;
    }

    /**
     * For each edge, takes the shape's closest pair with that edge and sorts the edge-side points
     * by squared gap; the two nearest become the segment's ends. Returns null when fewer than two
     * pairs exist or when the two ends are within the zero threshold.
     */
    public Segment3 intersectionSegment(LinearShape linear) {
        List<ClosestPoint> hits = new ArrayList<>(4);
        for (Segment3 edge : edges()) {
            PointPair pair = linear.closestPair(edge);
            if (pair == null) continue;
            hits.add(new ClosestPoint(pair.second(), pair.second().distanceToSqr(pair.first())));
        }

        hits.sort((a, b) -> Double.compare(a.distanceSquared(), b.distanceSquared()));
        if (hits.size() < 2) return null;

        Vec3 start = hits.get(0).point();
        Vec3 end   = hits.get(1).point();

        if (VecUtils.isZero(end.subtract(start))) {
            return null;
        }

        return new Segment3(start, end);
    }

    public Plane3 toPlane() {
        val axes = faceAxes();
        return Plane3.fromPointAndDirections(min, axes[0], axes[1]);
    }

    /**
     * Chooses the first axis (x, then y, then z) whose size is near zero, and returns the other
     * two extents as direction vectors; size (2,0,3) gives (2,0,0) and (0,0,3).
     */
    private Vec3[] faceAxes() {
        val size = size();
        if (LinearShape.approxEqual(size.xCoord, 0)) {
            return new Vec3[]{
                new Vec3(0, size.yCoord, 0),
                new Vec3(0, 0, size.zCoord)
            };
        }

        else if (LinearShape.approxEqual(size.yCoord, 0)) {
            return new Vec3[]{
                new Vec3(size.xCoord, 0, 0),
                new Vec3(0, 0, size.zCoord)
            };
        }

        else if (LinearShape.approxEqual(size.zCoord, 0)) {
            return new Vec3[]{
                new Vec3(0, size.yCoord, 0),
                new Vec3(size.xCoord, 0, 0)
            };
        }

        throw new IllegalStateException("Face must be axis aligned for this function to work. dimensions=" + size);
    }

    /**
     * Each non-zero axis adds two opposite edges, one starting at min and one stepping back from
     * max, so a rectangle gives four edges and a line-shaped face gives two.
     */
    private List<Segment3> edges() {
        var edges = new ArrayList<Segment3>(4);
        var axes = faceAxes();

        if (!VecUtils.isZero(axes[0])) {
            edges.add(new Segment3(min, min.add(axes[0])));
            edges.add(new Segment3(max, max.subtract(axes[0])));
        }

        if (!VecUtils.isZero(axes[1])) {
            edges.add(new Segment3(min, min.add(axes[1])));
            edges.add(new Segment3(max, max.subtract(axes[1])));
        }

        return edges;
    }
}
