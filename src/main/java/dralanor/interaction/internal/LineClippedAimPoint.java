package dralanor.interaction.internal;

import lombok.Getter;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;

import dralanor.utilities.PlayerUtils;
import dralanor.utilities.internal.Box3;
import dralanor.utilities.internal.Line3;

/**
 * Chooses a random point inside the inset interaction area, clipped by a guide line when one is set.
 */
public class LineClippedAimPoint extends AimPointStrategy {

    @Getter
    private final AimContext aimContext;
    @Getter
    private final Line3 line;

    public LineClippedAimPoint(AimContext aimContext, Line3 line) {
        this.aimContext = aimContext;
        this.line = line;
    }

    @Override
    public Vec3 pickAimPoint(Box3 intersectionArea, BlockPos targetBlock) {
        final Box3 boxAtBlockPos = this.insetBox(intersectionArea).offset(targetBlock);
        Box3 clippedPart = this.clipBoxToLine(mc.thePlayer, boxAtBlockPos);
        if (clippedPart == null) clippedPart = boxAtBlockPos;
        final Vec3 toRelative = new Vec3(-targetBlock.getX(), -targetBlock.getY(), -targetBlock.getZ());
        return new RandomAimPoint(aimContext).pickInsetAimPoint(targetBlock, clippedPart.translate(toRelative));
    }

    private Box3 clipBoxToLine(EntityPlayerSP player, Box3 box) {
        if (this.line == null) {
            return null;
        }

        final Vec3 pos = PlayerUtils.getPosition(player);
        final Vec3 fromLine = pos.subtract(this.line.projectPoint(pos));
        final Vec3 awayFromLine = fromLine.normalize();
        final Line3 eyeLine = new Line3(this.aimContext.eyePos(), this.line.direction());
        final Vec3 eyeLineHit = box.toPlane().intersect(eyeLine);

        if (eyeLineHit == null) {
            return null;
        }

        final Vec3 beyondPlayer = pos.add(awayFromLine.scale(2));
        final Box3 boxTransformed = box.transformedBy(new AxisAlignedBB(
                eyeLineHit.xCoord,
                pos.yCoord - 2.0,
                eyeLineHit.zCoord,
                beyondPlayer.xCoord,
                pos.yCoord + 1.0,
                beyondPlayer.zCoord
        ));
        if (boxTransformed.surfaceArea() < 1.0e-4) {
            return null;
        }

        return boxTransformed;
    }
}
