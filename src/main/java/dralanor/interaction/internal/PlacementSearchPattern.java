package dralanor.interaction.internal;

import java.util.Comparator;
import java.util.List;

import lombok.Getter;

import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3i;

import dralanor.core.MinecraftAccess;
import dralanor.interaction.BlockUtils;
import dralanor.utilities.PlayerUtils;

/**
 * Defines which relative block positions are tested and how candidate placements are ranked.
 */
public class PlacementSearchPattern implements MinecraftAccess {

    @Getter
    private final List<? extends Vec3i> offsets;
    @Getter
    private final Comparator<BlockPos> comparator;

    public PlacementSearchPattern(List<? extends Vec3i> offsets, Comparator<BlockPos> comparator) {
        this.offsets = offsets;
        this.comparator = comparator;
    }

    public static PlacementSearchPattern createDefault() {
        return new PlacementSearchPattern(
                PlacementOffset.NO_OFFSET.getBlockPosList(),
                Comparator.comparingDouble(pos ->
                        -PlayerUtils.squaredDistanceToBox(
                                BlockUtils.getBoundingBox(pos).offset(pos.getX(), pos.getY(), pos.getZ()),
                                PlayerUtils.getPosition(mc.thePlayer)
                        )
                )
        );
    }
}
