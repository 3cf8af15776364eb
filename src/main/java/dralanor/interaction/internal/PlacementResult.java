package dralanor.interaction.internal;

import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

import dralanor.protocol.group_m.Angles;

public record PlacementResult(
        BlockPos interactedBlockPos,
        BlockPos placedBlock,
        EnumFacing direction,
        double minPlacementY,
        Angles rotation
) {
    /**
     * Checks whether the current hit still matches the stored placement result.
     */
    public boolean matchesHit(MovingObjectPosition hit) {
        if (hit == null) return false; // No hit
        if (hit.typeOfHit != MovingObjectPosition.MovingObjectType.BLOCK) return false; // Not aiming at a block
        if (!hit.getBlockPos().equals(interactedBlockPos)) return false; // Not aiming at the interacted block
        if (hit.sideHit != direction) return false; // Not aiming at the correct side

        // The hit must not lie below the minimum placement height
        return !(hit.hitVec.yCoord < minPlacementY);
    }


    public MovingObjectPosition toMovingObjectPosition() {
        return new MovingObjectPosition(
                Vec3.atCenterOf(interactedBlockPos),
                direction,
                interactedBlockPos
        );
    }

    public static String decrypt(String s) {
        CharSequence data = s;
        char[] chars = new char[data.length()];
        int i = chars.length - 1;
        int key1 = 122;
        int key2 = (-(-(4))) << 3 ^ 6;
        while (i >= 0) {
            chars[i] = (char) (data.charAt(i--) ^ key2);
            if (i < 0) break;
            chars[i] = (char) (data.charAt(i--) ^ key1);
        }
        return new String(chars);
    }
}
