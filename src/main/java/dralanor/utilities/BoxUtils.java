package dralanor.utilities;

import java.util.List;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Vec3;

import dralanor.utilities.internal.Box3;

/**
 * Faces and corners of axis-aligned boxes.
 */
public class BoxUtils {
    /**
     * The flat side of the box that faces the given way, e.g. UP spans minX..maxX and minZ..maxZ
     * at maxY.
     */
    public static Box3 getFaceBox(AxisAlignedBB box, EnumFacing facing) {
        return switch (facing) {
            case DOWN -> new Box3(new Vec3(box.minX, box.minY, box.minZ), new Vec3(box.maxX, box.minY, box.maxZ));
            case UP -> new Box3(new Vec3(box.minX, box.maxY, box.minZ), new Vec3(box.maxX, box.maxY, box.maxZ));
            case NORTH -> new Box3(new Vec3(box.minX, box.minY, box.minZ), new Vec3(box.maxX, box.maxY, box.minZ));
            case SOUTH -> new Box3(new Vec3(box.minX, box.minY, box.maxZ), new Vec3(box.maxX, box.maxY, box.maxZ));
            case WEST -> new Box3(new Vec3(box.minX, box.minY, box.minZ), new Vec3(box.minX, box.maxY, box.maxZ));
            case EAST -> new Box3(new Vec3(box.maxX, box.minY, box.minZ), new Vec3(box.maxX, box.maxY, box.maxZ));
        };
    }

    public static Vec3 getFaceCenter(AxisAlignedBB box, EnumFacing facing) {
        return getFaceBox(box, facing).center();
    }

    /**
     * All eight corners.
     */
    public static List<Vec3> getCorners(AxisAlignedBB box) {
        return List.of(
                new Vec3(box.minX, box.minY, box.minZ), new Vec3(box.maxX, box.minY, box.minZ),
                new Vec3(box.minX, box.maxY, box.minZ), new Vec3(box.maxX, box.maxY, box.minZ),
                new Vec3(box.minX, box.minY, box.maxZ), new Vec3(box.maxX, box.minY, box.maxZ),
                new Vec3(box.minX, box.maxY, box.maxZ), new Vec3(box.maxX, box.maxY, box.maxZ)
        );
    }
}
