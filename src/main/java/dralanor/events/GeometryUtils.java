package dralanor.events;

import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;

public class GeometryUtils implements MinecraftAccess {
    private static final double MAX_SHRINK = 0.05;

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    public static Vec3 clampToBox(Vec3 point, AxisAlignedBB box) {
        return new Vec3(
                MathHelper.clamp_double(point.xCoord, box.minX, box.maxX),
                MathHelper.clamp_double(point.yCoord, box.minY, box.maxY),
                MathHelper.clamp_double(point.zCoord, box.minZ, box.maxZ)
        );
    }

    public static Vec3 getAimPoint(Entity entity, double mixX, double mixY, double mixZ, double strength) {
        Vec3 eyes = getEyePosition();
        AxisAlignedBB box = entity.getEntityBoundingBox();

        double minSize = Math.min(box.maxX - box.minX,
                Math.min(box.maxY - box.minY, box.maxZ - box.minZ));

        double shrink = Math.min(MAX_SHRINK, minSize * 0.25);

        AxisAlignedBB shrunk = box.expand(-shrink, -shrink, -shrink);

        Vec3 basePoint = shrunk.isVecInside(eyes) ? getCenter(shrunk) : clampToBox(eyes, shrunk);

        if (strength <= 0) return basePoint;

        Vec3 mixPoint = new Vec3(
                lerp(mixX, shrunk.minX, shrunk.maxX),
                lerp(mixY, shrunk.minY, shrunk.maxY),
                lerp(mixZ, shrunk.minZ, shrunk.maxZ)
        );

        return lerpVec(basePoint, mixPoint, strength);
    }

    private static Vec3 lerpVec(Vec3 a, Vec3 b, double t) {
        return new Vec3(
                lerp(t, a.xCoord, b.xCoord),
                lerp(t, a.yCoord, b.yCoord),
                lerp(t, a.zCoord, b.zCoord)
        );
    }

    public static Vec3 getClosestPoint(Entity entity) {
        return getAimPoint(entity, 0,0,0,0);
    }

    public static Vec3 getCenter(AxisAlignedBB box) {
        return new Vec3(
                (box.minX + box.maxX) * 0.5,
                (box.minY + box.maxY) * 0.5,
                (box.minZ + box.maxZ) * 0.5
        );
    }

    public static double distanceSqToBox(AxisAlignedBB box, Vec3 point) {
        double dx = Math.max(Math.max(box.minX - point.xCoord, 0.0D), point.xCoord - box.maxX);
        double dy = Math.max(Math.max(box.minY - point.yCoord, 0.0D), point.yCoord - box.maxY);
        double dz = Math.max(Math.max(box.minZ - point.zCoord, 0.0D), point.zCoord - box.maxZ);
        return (dx * dx) + (dy * dy) + (dz * dz);
    }

    public static Vec3 getLookVector(float yaw, float pitch) {
        float yawCos = MathHelper.cos(-yaw * 0.017453292F - (float) Math.PI);
        float yawSin = MathHelper.sin(-yaw * 0.017453292F - (float) Math.PI);
        float horizontal = -MathHelper.cos(-pitch * 0.017453292F);
        float vertical = MathHelper.sin(-pitch * 0.017453292F);
        return new Vec3(yawSin * horizontal, vertical, yawCos * horizontal);
    }

    public static Vec3 getEyePosition() {
        return new Vec3(mc.thePlayer.posX, mc.thePlayer.posY + mc.thePlayer.getEyeHeight(), mc.thePlayer.posZ);
    }

    public static double distanceSqToEntity(Entity entity) {
        if (mc.thePlayer == null)
            return Double.MAX_VALUE;

        AxisAlignedBB box = entity.getEntityBoundingBox();
        Vec3 eyes = getEyePosition();

        return distanceSqToBox(box, eyes);
    }

}
