package dralanor.interaction.internal;

import java.util.Comparator;

import lombok.Getter;

import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;

import dralanor.interaction.BlockUtils;
import dralanor.utilities.PlayerUtils;
import dralanor.utilities.internal.ClosestPoint;
import dralanor.utilities.internal.Line3;

public class BlockPlacementContext {

    @Getter
    private final PlacementSearchPattern placementSearchPattern;
    @Getter
    private final AimPointOption aimPointOption;
    @Getter
    private final ItemStack itemStack;
    @Getter
    private final EyePosition eyePosition;

    public BlockPlacementContext(PlacementSearchPattern placementSearchPattern, AimPointOption aimPointOption, ItemStack itemStack, EyePosition eyePosition) {
        this.placementSearchPattern = placementSearchPattern;
        this.aimPointOption = aimPointOption;
        this.itemStack = itemStack;
        this.eyePosition = eyePosition;
    }

    public static Comparator<BlockPos> byLineDistance(Line3 line) {
        return Comparator.comparingDouble(pos -> {
            ClosestPoint point = line.nearestPointToBox(toBounds(pos));
            return -(point != null ? point.distanceSquared() : Double.POSITIVE_INFINITY);
        });
    }

    public static Comparator<BlockPos> byDistanceFrom(Vec3 src) {
        return Comparator.comparingDouble(pos -> -PlayerUtils.squaredDistanceToBox(toBounds(pos), src));
    }

    private static AxisAlignedBB toBounds(BlockPos pos) {
        return BlockUtils.getBoundingBox(pos).offset(
                pos.getX(),
                pos.getY(),
                pos.getZ()
        );
    }

    public static String decrypt(String s) {
        CharSequence data = s;
        int key1 = 83;
        char[] chars = new char[data.length()];
        int i = chars.length - 1;

        int key2 = (3) << 3 ^ 4;
        while (i >= 0) {
            chars[i] = (char) (data.charAt(i--) ^ key2);
            if (i < 0) break;
            chars[i] = (char) (data.charAt(i--) ^ key1);
        }
        return new String(chars);
    }


}
