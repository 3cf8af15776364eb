// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

/** An immutable 3D vector; the patched client adds the newer helper names. */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);

    public final double xCoord;
    public final double yCoord;
    public final double zCoord;

    public Vec3(double x, double y, double z) {
        this.xCoord = x == -0.0 ? 0.0 : x;
        this.yCoord = y == -0.0 ? 0.0 : y;
        this.zCoord = z == -0.0 ? 0.0 : z;
    }

    public Vec3(Vec3i vec) {
        this(vec.getX(), vec.getY(), vec.getZ());
    }

    public static Vec3 atCenterOf(Vec3i pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    public static Vec3 atBottomCenterOf(Vec3i pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    public static Vec3 upFromBottomCenterOf(Vec3i pos, double up) {
        return new Vec3(pos.getX() + 0.5, pos.getY() + up, pos.getZ() + 0.5);
    }

    /** Unit look vector; yaw 0 looks along +z, yaw 90 along -x, pitch 90 straight down. */
    public static Vec3 directionFromRotation(float pitch, float yaw) {
        double pitchRadians = Math.toRadians(pitch);
        double yawRadians = Math.toRadians(yaw);
        return new Vec3(-Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    public Vec3 add(Vec3 vec) {
        return add(vec.xCoord, vec.yCoord, vec.zCoord);
    }

    public Vec3 add(double x, double y, double z) {
        return new Vec3(xCoord + x, yCoord + y, zCoord + z);
    }

    public Vec3 addVector(double x, double y, double z) {
        return add(x, y, z);
    }

    public Vec3 subtract(Vec3 vec) {
        return subtract(vec.xCoord, vec.yCoord, vec.zCoord);
    }

    public Vec3 subtract(double x, double y, double z) {
        return add(-x, -y, -z);
    }

    public Vec3 multiply(double x, double y, double z) {
        return new Vec3(xCoord * x, yCoord * y, zCoord * z);
    }

    public Vec3 multiply(Vec3 vec) {
        return multiply(vec.xCoord, vec.yCoord, vec.zCoord);
    }

    public Vec3 scale(double factor) {
        return multiply(factor, factor, factor);
    }

    public Vec3 lerp(Vec3 to, double delta) {
        return new Vec3(xCoord + (to.xCoord - xCoord) * delta, yCoord + (to.yCoord - yCoord) * delta, zCoord + (to.zCoord - zCoord) * delta);
    }

    /** Zero for vectors shorter than 1e-4. */
    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-4 ? ZERO : new Vec3(xCoord / length, yCoord / length, zCoord / length);
    }

    public double dotProduct(Vec3 vec) {
        return xCoord * vec.xCoord + yCoord * vec.yCoord + zCoord * vec.zCoord;
    }

    public Vec3 crossProduct(Vec3 vec) {
        return new Vec3(yCoord * vec.zCoord - zCoord * vec.yCoord, zCoord * vec.xCoord - xCoord * vec.zCoord, xCoord * vec.yCoord - yCoord * vec.xCoord);
    }

    public double lengthSqr() {
        return xCoord * xCoord + yCoord * yCoord + zCoord * zCoord;
    }

    public double length() {
        return Math.sqrt(lengthSqr());
    }

    public double horizontalDistanceSqr() {
        return xCoord * xCoord + zCoord * zCoord;
    }

    public double distanceToSqr(Vec3 vec) {
        return subtract(vec).lengthSqr();
    }

    public double squareDistanceTo(Vec3 vec) {
        return distanceToSqr(vec);
    }

    public double get(EnumFacing.Axis axis) {
        return switch (axis) {
            case X -> xCoord;
            case Y -> yCoord;
            case Z -> zCoord;
        };
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Vec3 v && xCoord == v.xCoord && yCoord == v.yCoord && zCoord == v.zCoord;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(xCoord) * 961 + Double.hashCode(yCoord) * 31 + Double.hashCode(zCoord);
    }

    @Override
    public String toString() {
        return "(" + xCoord + ", " + yCoord + ", " + zCoord + ")";
    }
}
