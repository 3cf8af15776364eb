/*
 * Tests whether a ray from the render view entity's eyes, cast along a rotation, hits one given
 * entity's box; blocks in between are not considered.
 */
package dralanor.utilities;

import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

import dralanor.core.MinecraftAccess;
import dralanor.protocol.group_m.Angles;

public final class RotationRayTrace implements MinecraftAccess {

    private RotationRayTrace() {
    }

    /**
     * Returns null when there is no view entity, no target, or the ray misses the box within
     * distance. On a hit, the result carries the entity and the intercept point.
     */
    public static MovingObjectPosition rayTraceEntity(Entity entity, double distance, Angles rotation) {
        Entity viewEntity = mc.getRenderViewEntity();
        if (viewEntity == null || entity == null) {
            return null;
        }
        Vec3 eyes = viewEntity.getPositionEyes(1.0F);
        Vec3 direction = rotation.toDirection();
        Vec3 end = eyes.addVector(direction.xCoord * distance, direction.yCoord * distance, direction.zCoord * distance);
        float borderSize = entity.getCollisionBorderSize();
        AxisAlignedBB box = entity.getEntityBoundingBox().expand(borderSize, borderSize, borderSize);
        MovingObjectPosition intercept = box.calculateIntercept(eyes, end);

        if (intercept == null) return null;

        return new MovingObjectPosition(entity, intercept.hitVec);
    }

}
