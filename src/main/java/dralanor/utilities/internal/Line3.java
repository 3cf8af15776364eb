/*
 * An unbounded line through position along direction, which checkDirection validates on
 * construction; fromPoints uses end − start as the direction, so parameter 1 reaches end.
 */
package dralanor.utilities.internal;

import net.minecraft.util.Vec3;

public record Line3(Vec3 position, Vec3 direction) implements LinearShape {
    public Line3(Vec3 position, Vec3 direction) {
        LinearShape.checkDirection(direction);
        this.position = position;
        this.direction = direction;
    }

    @Override
    public LineKind getKind() {
        return LineKind.UNBOUNDED;
    }

    public Vec3 position2() {
        return position;
    }

    public static Line3 fromPoints(Vec3 start, Vec3 end) {
        return new Line3(start, end.subtract(start));
    }
}
