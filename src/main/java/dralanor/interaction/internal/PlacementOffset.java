package dralanor.interaction.internal;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.minecraft.util.BlockPos;

/**
 * Preset block-offset sets used by {@link PlacementSearchPattern}.
 */
public enum PlacementOffset {
    /** Only the origin. */
    NO_OFFSET(List.of(BlockPos.ORIGIN)),
    /** Offsets up to one block away horizontally, at y 0 and -1. */
    NORMAL(buildOffsets(0, -1, 1)),
    /** Offsets up to two blocks away horizontally, at y 0 and -1. */
    DOWN(buildOffsets(0, -1, 1, -2, 2)),
    /** Offsets up to four blocks away horizontally, at y 0 and -1. */
    FULL(buildOffsets(0, -1, 1, -2, 2, -3, 3, -4, 4));

    @Getter
    private final List<BlockPos> blockPosList;

    PlacementOffset(List<BlockPos> blockPosList) {
        this.blockPosList = blockPosList;
    }

    public boolean containsOffset(int x, int y, int z) {
        return blockPosList.contains(new BlockPos(x, y, z));
    }

    private static List<BlockPos> buildOffsets(int... values) {
        List<Long> encoded = new ArrayList<>(values.length * values.length * 2);
        for (int x : values) {
            for (int z : values) {
                long posAtY0 = new BlockPos(x, 0, z).toLong();
                long posAtYNeg1 = new BlockPos(x, -1, z).toLong();
                if (!encoded.contains(posAtY0)) encoded.add(posAtY0);
                if (!encoded.contains(posAtYNeg1)) encoded.add(posAtYNeg1);
            }
        }

        List<BlockPos> blockPosList = new ArrayList<>(encoded.size());
        for (long longPos : encoded) {
            blockPosList.add(BlockPos.fromLong(longPos));
        }
        // Sort by the nearest offsets first
        blockPosList.sort(PlacementOffsetOrder.COMPARATOR);
        return List.copyOf(blockPosList);
    }
}
