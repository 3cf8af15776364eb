package dralanor.features.render;

import net.minecraft.util.BlockPos;

record BedMarker(BlockPos pos, int color) {}
