package dralanor.interaction.internal;

import java.util.Comparator;

import net.minecraft.util.Vec3i;

import dralanor.utilities.VecUtils;

/**
 * Ordering helper for {@link PlacementOffset}.
 */
final class PlacementOffsetOrder {
    private PlacementOffsetOrder() {
    }

    /** Orders offsets by squared length, then by y, x and z. */
    static final Comparator<Vec3i> COMPARATOR = Comparator.<Vec3i>comparingLong(VecUtils::lengthSquared)
            .thenComparingInt(Vec3i::getY)
            .thenComparingInt(Vec3i::getX)
            .thenComparingInt(Vec3i::getZ);
}
