package dralanor.interaction.internal;

import net.minecraft.util.Vec3;

/**
 * Precomputed shared state for aim-point evaluation.
 */
public record AimContext(Vec3 eyePos, double randomNumber) {}
