// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

public enum EnumFacing {
    DOWN(1, Axis.Y, new Vec3i(0, -1, 0)),
    UP(0, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(3, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(2, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(5, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(4, Axis.X, new Vec3i(1, 0, 0));

    private final int opposite;
    private final Axis axis;
    private final Vec3i directionVec;

    EnumFacing(int opposite, Axis axis, Vec3i directionVec) {
        this.opposite = opposite;
        this.axis = axis;
        this.directionVec = directionVec;
    }

    public EnumFacing getOpposite() {
        return values()[opposite];
    }

    public Axis getAxis() {
        return axis;
    }

    public Vec3i getDirectionVec() {
        return directionVec;
    }

    public enum Axis {
        X,
        Y,
        Z
    }
}
