/*
 * Defines parametric lines as position + t·direction, with a LineKind that limits or rejects
 * parameters, and builds shared geometry queries on that: point projection, clipping against an
 * axis-aligned box, nearest point to a box, and closest points between two shapes. Implementers
 * supply only position, direction and kind, and every default method reads them afresh, so a
 * direction computed on demand, as in Segment3, is recomputed on each call. Raw parameters from
 * formulas pass through clampWithin, which answers NaN for a rejected parameter, or through
 * clampFinite, before points are built. Comparisons keep the earlier candidate unless a later one
 * is smaller by more than EPSILON.
 */
package dralanor.utilities.internal;

import java.util.function.DoubleConsumer;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Vec3;

import dralanor.utilities.PlayerUtils;
import dralanor.utilities.VecUtils;

public interface LinearShape {

    Vec3 position();

    Vec3 direction();

    LineKind getKind();

    /**
     * Tolerance for comparing parameters and squared distances; approxEqual uses its own looser
     * 1e-5.
     */
    double EPSILON = 1e-9;

    /**
     * A zero direction must be rejected because parameterOf divides by its squared length.
     */
    static void checkDirection(Vec3 direction) {
        if (VecUtils.isZero(direction)) {
            throw new IllegalArgumentException("Direction should be not zero, actual: " + direction);
        }
    }

    /**
     * Point at parameter {@code t}: {@code position + t·direction}.
     * The parameter is not limited to the shape's kind range.
     */
    default Vec3 pointAt(double t) {
        return VecUtils.multiplyAdd(position(), t, direction());
    }

    /**
     * Point at parameter {@code t} as limited by the shape's kind, or {@code null} if the kind rejects it.
     */
    default Vec3 pointAtLimited(double t) {
        // A NaN from clampWithin marks a parameter the kind rejects.
        t = getKind().clampWithin(t);
        if (Double.isNaN(t)) return null;
        return pointAt(t);
    }

    /**
     * Analog of parameter {@code t} for {@link #pointAt(double)} at closest point.
     */
    default double parameterOf(Vec3 global) {
        return parameterOf(global.xCoord, global.yCoord, global.zCoord);
    }

    /**
     * Orthogonal projection onto the unbounded line: t = direction·(point − position) /
     * ‖direction‖². For example, position (0,0,0), direction (2,0,0) and point (3,5,0) give 6 / 4
     * = 1.5, so pointAt(1.5) = (3,0,0). The kind is not applied here.
     */
    default double parameterOf(double x, double y, double z) {
        Vec3 pos = position(), di = direction();
        double xPos = pos.xCoord, yPos = pos.yCoord, zPos = pos.zCoord;

        double normSq = di.lengthSqr();

        double dot = VecUtils.dot(
            di,
            x - xPos,
            y - yPos,
            z - zPos
        );

        return dot / normSq;
    }

    /**
     * Goes through projectPoint, so it throws in the same case.
     */
    default double distanceSqrTo(Vec3 global) {
        return projectPoint(global).distanceToSqr(global);
    }

    /**
     * Point on ray/segment nearest to {@code global} (clamped parameter via {@link LineKind}).
     */
    default Vec3 projectPoint(Vec3 global) {
        double t;
        if (Double.isNaN(t = getKind().clampFinite(parameterOf(global))))
            throw new IllegalStateException("Unable to project point " + global + " on geometry " + this);
        return pointAt(t);
    }

    /**
     * Point where this shape meets the box, or {@code null} if it misses it.
     */
    default Vec3 intersectBox(AxisAlignedBB aabb) {
        // Clips the line to the box, picks one parameter in the resulting interval, then applies
        // the kind limit once more.
        double[] tRange = clipToBox(aabb);
        if (tRange == null) {
            return null;
        }
        double t = clampedParameter(tRange);
        if (Double.isNaN(t)) {
            return null;
        }
        return pointAtLimited(t);
    }

    default boolean intersectsBox(AxisAlignedBB aabb) {
        // Only the clip test is used here; no parameter is chosen.
        return clipToBox(aabb) != null;
    }

    /**
     * Interval on which the parametric line falls inside an axis-aligned box (slabs method).
     * @return {@code {tEntry, tExit}} along the line, or {@code null} if there is no overlap
     * or the interval lies outside the {@link LineKind} range.
     */
    private double[] clipToBox(AxisAlignedBB box) {
        // Slab method: each axis narrows the interval [tEntry, tExit] on which the line lies
        // between that axis's two faces.
        Vec3 origin = position(), dir = direction();

        double tEntry = Double.NEGATIVE_INFINITY;
        double tExit = Double.POSITIVE_INFINITY;

        for (EnumFacing.Axis axis : EnumFacing.Axis.values()) {
            double slopeAxis = dir.get(axis);
            double boxMinAxis = box.min(axis);
            double boxMaxAxis = box.max(axis);

            // Parallel to this slab: the line has to run within it already
            if (approxEqual(slopeAxis, 0)) {
                double originalAxis = origin.get(axis);

                if (originalAxis < boxMinAxis || originalAxis > boxMaxAxis) {
                    return null;
                }
                continue;
            }

            // Parameters where the line crosses the min and max faces. When the slope is negative
            // they come out in reverse order, hence the min and max below. For example, origin x =
            // 0, slope 1 and box x ∈ [2, 4] give {2, 4}.
            double tMin = (boxMinAxis - origin.get(axis)) / slopeAxis;
            double tMax = (boxMaxAxis - origin.get(axis)) / slopeAxis;
            tEntry = Math.max(tEntry, Math.min(tMin, tMax));
            tExit = Math.min(tExit, Math.max(tMin, tMax));
            // Slab intervals don't overlap, so there are no intersections
            if (tEntry > tExit + EPSILON) {
                return null;
            }
        }
        // Rejects an interval lying entirely before or after the kind's range, with EPSILON slack
        // at both ends.
        if (tExit < getKind().getMin() - EPSILON || tEntry > getKind().getMax() + EPSILON) {
            return null;
        }
        return new double[] { tEntry, tExit };
    }

    /**
     * Absolute tolerance used to treat slopes and determinants as zero, here and in Plane3.
     */
    static boolean approxEqual(double a, double b) {
        return Math.abs(b - a) < 1e-5;
    }

    /**
     * Normally returns the entry parameter raised to the kind minimum. When a finite minimum lies
     * strictly inside (entry, exit), the exit is taken instead. For example, with entry −1, exit 3
     * and minimum 0, the result is clampWithin(3), the far side of the box.
     */
    private double clampedParameter(double[] tRange) {
        LineKind kind = getKind();
        double entry = tRange[0], exit = tRange[1];
        double raw = Math.max(entry, kind.getMin());
        if (Double.isFinite(kind.getMin()) && kind.getMin() > entry + EPSILON && kind.getMin() < exit - EPSILON) {
            return kind.clampWithin(exit);
        }
        return kind.clampWithin(raw);
    }

    /**
     * Closest pair of points between this shape and {@code other}, each limited by its {@link LineKind},
     * or {@code null} if none was found.
     */
    default PointPair closestPair(LinearShape other) {
        Vec3 p = direction();
        Vec3 q = other.direction();

        LineKind kP = getKind();
        LineKind kQ = other.getKind();
        double dX = position().xCoord - other.position().xCoord;
        double dY = position().yCoord - other.position().yCoord;
        double dZ = position().zCoord - other.position().zCoord;

        double pp = p.dotProduct(p); // ‖p‖²
        double pq = p.dotProduct(q); // p·q
        double qq = q.dotProduct(q); // ‖q‖²
        double pd = VecUtils.dot(p, dX, dY, dZ); // p·d
        double qd = VecUtils.dot(q, dX, dY, dZ); // q·d

        double det = pp * qq - pq * pq; // zero when p and q are parallel

        // t, u minimize ‖(P_origin + t·p) − (P_other + u·q)‖².
        // {t0, u0} stationary point (both parameters are clamped by kinds of shapes)
        double[] extrStatPipe = { Double.NaN, Double.NaN, Double.POSITIVE_INFINITY };
        // The array holds {t, u, squared distance}, and a NaN t means nothing has been accepted
        // yet. With d = position − other.position, setting the derivatives of ‖d + t·p − u·q‖² to
        // zero gives pd + t·pp − u·pq = 0 and qd + t·pq − u·qq = 0. These are solved by Cramer's
        // rule when the lines are not parallel.
        if (Math.abs(det) > EPSILON) {
            double t0 = (pq * qd - qq * pd) / det;
            double u0 = (pp * qd - pq * pd) / det;
            updateBestPair(extrStatPipe, kP, kQ, p, q, dX, dY, dZ, t0, u0);
        }
        // Knots of each shape against the nearest parameter on the other one
        for (double t0 : kP.knots()) {
            // For a fixed t, the second equation gives the best u = (pq·t + qd) / qq.
            updateBestPair(extrStatPipe, kP, kQ, p, q, dX, dY, dZ, t0, kQ.clampFinite((pq * t0 + qd) / qq));
        }
        for (double u0 : kQ.knots()) {
            // For a fixed u, the first equation gives the best t = (pq·u − pd) / pp.
            updateBestPair(extrStatPipe, kP, kQ, p, q, dX, dY, dZ, kP.clampFinite((pq * u0 - pd) / pp), u0);
        }
        // ∂/∂t=0 при u fixed, ∂/∂u=0 при t fixed
        updateBestPair(extrStatPipe, kP, kQ, p, q, dX, dY, dZ, kP.clampFinite(-pd / pp), 0.0);
        updateBestPair(extrStatPipe, kP, kQ, p, q, dX, dY, dZ, 0.0, kQ.clampFinite((qd) / qq));

        // Reached only when the kinds rejected every candidate pair.
        if (Double.isNaN(extrStatPipe[0]))
            return null;

        return new PointPair(pointAt(extrStatPipe[0]), other.pointAt(extrStatPipe[1]));
    }

    /**
     * Scores one (t, u) candidate after limiting both to their kinds, using ‖d + t·p − u·q‖².
     * Near-ties keep the earlier candidate, so the stationary point wins over knots at equal
     * distance.
     */
    private static void updateBestPair(double[] best, LineKind kP, LineKind kQ, Vec3 p, Vec3 q, double dX, double dY, double dZ, double t, double u) {
        // Limit both parameters to their shapes
        t = kP.clampWithin(t);
        u = kQ.clampWithin(u);
        if (Double.isNaN(t) || Double.isNaN(u))
            return;
        // Squared distance between the two points
        double dx = dX + p.xCoord * t - q.xCoord * u, dy = dY + p.yCoord * t - q.yCoord * u, dz = dZ + p.zCoord * t - q.zCoord * u;

        double candidate = dx * dx + dy * dy + dz * dz;
        if (Double.isNaN(best[0]) || candidate < best[2] - EPSILON) {
            best[0] = t;
            best[1] = u;
            best[2] = candidate;
        }
    }

    /**
     * Picks a sample parameter inside [entry, exit]: the midpoint when both bounds are finite, one
     * unit inward from a single finite bound, and 0 when both are infinite. For example, (2, 6)
     * gives 4 and (2, +∞) gives 3. An empty or sub-EPSILON range yields NaN.
     */
    private static double splitPoint(double entry, double exit) {
        if (Double.isFinite(entry) && Double.isFinite(exit)) {
            if (entry < exit - EPSILON) {
                return (entry + exit) * 0.5;
            }
            return Double.NaN;
        }
        if (Double.isFinite(entry)) {
            return entry + 1.0;
        }
        if (Double.isFinite(exit)) {
            return exit - 1.0;
        }
        return 0.0;
    }

    /**
     * Strict interior test with an EPSILON margin; an infinite bound places no limit on that side.
     */
    private static boolean inRange(double t, double entry, double exit) {
        if (!Double.isFinite(t)) {
            return false;
        }
        return (!Double.isFinite(entry) || t > entry + EPSILON)
            && (!Double.isFinite(exit) || t < exit - EPSILON);
    }

    /**
     * Looks for the distance minimum inside one subrange. The sample point t0 shows which face
     * each axis falls outside of. The squared distance to those faces is Σ(oa + t·da − face)²,
     * whose derivative vanishes at t = −np / nq.
     */
    private static void checkSubrange(AxisAlignedBB aabb, LineKind kind, double entry, double exit, Vec3 origin, Vec3 dir, DoubleConsumer result) {
        double lo = Math.max(entry, kind.getMin());
        double hi = Math.min(exit, kind.getMax());
        double t0 = splitPoint(lo, hi);
        if (Double.isNaN(t0)) {
            return;
        }
        Vec3 p = VecUtils.multiplyAdd(origin, t0, dir);
        double nq = 0, np = 0;
        for (EnumFacing.Axis axis : EnumFacing.Axis.values()) {
            double pa = p.get(axis);
            double da = dir.get(axis);
            double oa = origin.get(axis);
            if (pa < aabb.min(axis)) {
                nq += da * da;
                np += da * (oa - aabb.min(axis));
            } else if (pa > aabb.max(axis)) {
                nq += da * da;
                np += da * (oa - aabb.max(axis));
            }
        }
        // No axis is outside at the sample, so the distance there is zero and t0 itself is
        // offered.
        if (Math.abs(nq) <= EPSILON) {
            result.accept(t0);
            return;
        }
        double candidate = -np / nq;
        if (inRange(candidate, lo, hi)) {
            result.accept(candidate);
        }
    }

    /**
     * Evaluates the squared distance to the box at the kind's knots and at every face crossing. It
     * then searches each subrange between sorted crossings for an interior minimum and keeps the
     * smallest distance found.
     */
    default ClosestPoint nearestPointToBox(AxisAlignedBB aabb) {
        LinearShape self = this;

        Vec3 origin = self.position(), dir = self.direction();
        double ox = origin.xCoord, oy = origin.yCoord, oz = origin.zCoord;
        double dx = dir.xCoord, dy = dir.yCoord, dz = dir.zCoord;
        // Six slots, two face crossings per axis.
        DoubleList slabParams = new DoubleList(6);

        // Axes with a near-zero slope contribute no crossings.
        if (!approxEqual(dx, 0)) {
            slabParams.addFinite((aabb.minX - ox) / dx);
            slabParams.addFinite((aabb.maxX - ox) / dx);
        }
        if (!approxEqual(dy, 0)) {
            slabParams.addFinite((aabb.minY - oy) / dy);
            slabParams.addFinite((aabb.maxY - oy) / dy);
        }
        if (!approxEqual(dz, 0)) {
            slabParams.addFinite((aabb.minZ - oz) / dz);
            slabParams.addFinite((aabb.maxZ - oz) / dz);
        }
        slabParams.sortAndDedupe();
        LineKind kind = self.getKind();
        // The array holds {t, squared distance}, and a NaN t means no parameter has been accepted
        // yet.
        double[] extremumPipe = { Double.NaN, Double.POSITIVE_INFINITY };
        DoubleConsumer acceptVisitor = t -> {
            double candidate = kind.clampWithin(t);
            if (Double.isNaN(candidate)) {
                // Outside kind constraints
                return;
            }
            double distSq = PlayerUtils.squaredDistanceToBox(
                aabb,
                new Vec3(
                    ox + dx * candidate,
                    oy + dy * candidate,
                    oz + dz * candidate
                )
            );
            if (Double.isNaN(extremumPipe[0]) || distSq < extremumPipe[1] - EPSILON) {
                extremumPipe[0] = candidate;
                extremumPipe[1] = distSq;
            }
        };
        for (double t : kind.knots())
            acceptVisitor.accept(t);
        for (int i = 0; i < slabParams.size(); i++)
            acceptVisitor.accept(slabParams.get(i));
        // Crossings and knots within the kind range become the boundaries that cut that range into
        // consecutive subranges.
        DoubleList candidates = new DoubleList(8);
        for (int i = 0; i < slabParams.size(); i++) {
            addIfInside(candidates, kind, slabParams.get(i));
        }
        for (double t : kind.knots())
            addIfInside(candidates, kind, t);

        candidates.sortAndDedupe();

        // Walks from the kind minimum through each boundary; the last subrange ends at the kind
        // maximum.
        double subrangeMin = kind.getMin();
        for (int i = 0; i < candidates.size(); i++) {
            double subrangeMax = candidates.get(i);
            checkSubrange(aabb, kind, subrangeMin, subrangeMax, origin, dir, acceptVisitor);
            subrangeMin = subrangeMax;
        }
        checkSubrange(aabb, kind, subrangeMin, kind.getMax(), origin, dir, acceptVisitor);
        // For degenerated cases
        if (Double.isNaN(extremumPipe[0]))
            acceptVisitor.accept(0d);
        // Thrown only if the kind rejects 0 as well.
        if (Double.isNaN(extremumPipe[0]))
            throw new IllegalStateException("Unable to find nearest point on geometry " + self);
        // The second value is the squared distance, not the distance.
        return new ClosestPoint(self.pointAt(extremumPipe[0]), extremumPipe[1]);
    }

    /**
     * Range test with EPSILON slack; unlike clampWithin, it never moves t.
     */
    private static void addIfInside(DoubleList buffer, LineKind kind, double t) {
        if (t < kind.getMin() - EPSILON || t > kind.getMax() + EPSILON) {
            return;
        }
        buffer.add(t);
    }

}
