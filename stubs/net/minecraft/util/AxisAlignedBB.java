// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

public class AxisAlignedBB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AxisAlignedBB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public AxisAlignedBB offset(double x, double y, double z) {
        return new AxisAlignedBB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z);
    }

    /** Grows each side by the given amount (negative amounts shrink). */
    public AxisAlignedBB expand(double x, double y, double z) {
        return new AxisAlignedBB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public AxisAlignedBB contract(double x, double y, double z) {
        return expand(-x, -y, -z);
    }

    /** Stretches the box in the direction of the given motion. */
    public AxisAlignedBB addCoord(double x, double y, double z) {
        return new AxisAlignedBB(minX + Math.min(x, 0), minY + Math.min(y, 0), minZ + Math.min(z, 0),
                maxX + Math.max(x, 0), maxY + Math.max(y, 0), maxZ + Math.max(z, 0));
    }

    public boolean intersectsWith(AxisAlignedBB other) {
        return other.maxX > minX && other.minX < maxX && other.maxY > minY && other.minY < maxY && other.maxZ > minZ && other.minZ < maxZ;
    }

    public boolean isVecInside(Vec3 vec) {
        return vec.xCoord > minX && vec.xCoord < maxX && vec.yCoord > minY && vec.yCoord < maxY && vec.zCoord > minZ && vec.zCoord < maxZ;
    }

    /** Limits a move of the other box along x so it stops at this box. */
    public double calculateXOffset(AxisAlignedBB other, double offset) {
        if (other.maxY <= minY || other.minY >= maxY || other.maxZ <= minZ || other.minZ >= maxZ) return offset;
        if (offset > 0.0 && other.maxX <= minX) return Math.min(offset, minX - other.maxX);
        if (offset < 0.0 && other.minX >= maxX) return Math.max(offset, maxX - other.minX);
        return offset;
    }

    public double calculateYOffset(AxisAlignedBB other, double offset) {
        if (other.maxX <= minX || other.minX >= maxX || other.maxZ <= minZ || other.minZ >= maxZ) return offset;
        if (offset > 0.0 && other.maxY <= minY) return Math.min(offset, minY - other.maxY);
        if (offset < 0.0 && other.minY >= maxY) return Math.max(offset, maxY - other.minY);
        return offset;
    }

    public double calculateZOffset(AxisAlignedBB other, double offset) {
        if (other.maxX <= minX || other.minX >= maxX || other.maxY <= minY || other.minY >= maxY) return offset;
        if (offset > 0.0 && other.maxZ <= minZ) return Math.min(offset, minZ - other.maxZ);
        if (offset < 0.0 && other.minZ >= maxZ) return Math.max(offset, maxZ - other.minZ);
        return offset;
    }

    /** The first point where the segment from start to end crosses a face of this box, or null. */
    public MovingObjectPosition calculateIntercept(Vec3 start, Vec3 end) {
        Vec3 best = null;
        EnumFacing side = null;
        for (EnumFacing facing : EnumFacing.values()) {
            EnumFacing.Axis axis = facing.getAxis();
            double plane = facing.getDirectionVec().getX() + facing.getDirectionVec().getY() + facing.getDirectionVec().getZ() > 0 ? max(axis) : min(axis);
            double delta = end.get(axis) - start.get(axis);
            if (delta * delta < 1.0E-7) continue;
            double t = (plane - start.get(axis)) / delta;
            if (t < 0.0 || t > 1.0) continue;
            Vec3 hit = start.lerp(end, t);
            if (!containsOnFace(hit, axis)) continue;
            if (best == null || start.distanceToSqr(hit) < start.distanceToSqr(best)) {
                best = hit;
                side = facing;
            }
        }
        return best == null ? null : new MovingObjectPosition(best, side, BlockPos.ORIGIN);
    }

    private boolean containsOnFace(Vec3 vec, EnumFacing.Axis faceAxis) {
        for (EnumFacing.Axis axis : EnumFacing.Axis.values()) {
            if (axis != faceAxis && (vec.get(axis) < min(axis) || vec.get(axis) > max(axis))) return false;
        }
        return true;
    }

    public double getXsize() {
        return maxX - minX;
    }

    public double getYsize() {
        return maxY - minY;
    }

    public double getZsize() {
        return maxZ - minZ;
    }

    public double min(EnumFacing.Axis axis) {
        return switch (axis) {
            case X -> minX;
            case Y -> minY;
            case Z -> minZ;
        };
    }

    public double max(EnumFacing.Axis axis) {
        return switch (axis) {
            case X -> maxX;
            case Y -> maxY;
            case Z -> maxZ;
        };
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    @Override
    public String toString() {
        return "box[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
