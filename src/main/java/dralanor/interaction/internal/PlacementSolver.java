/*
 * Searches positions around a target in the search pattern's order, best first, and returns the
 * first one where a placement can be worked out. For each candidate it picks a placement mode from
 * the block there, chooses the face to click by how little the current rotation must turn, then
 * asks the context's aim point strategy for a point on that face's collision box. Collision and
 * face boxes are handled relative to the owning block and only turned into world coordinates for
 * the result. The rotation is computed from the current angles in RotationHandler and the
 * context's eye position.
 */
package dralanor.interaction.internal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import lombok.experimental.UtilityClass;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Vec3;
import net.minecraft.util.Vec3i;

import dralanor.core.MinecraftAccess;
import dralanor.interaction.BlockUtils;
import dralanor.protocol.RotationHandler;
import dralanor.protocol.group_m.Angles;
import dralanor.utilities.BoxUtils;
import dralanor.utilities.internal.Box3;

/**
 * Finds the block and the face of it that has to be clicked so that a block gets placed at a given position,
 * together with the point on that face to aim at.
 *
 * @see #solve(BlockPos, BlockPlacementContext)
 */
@UtilityClass
public class PlacementSolver implements MinecraftAccess {

    /**
     * Keeps only the aim point's offset from the block centre along the side's normal, so the
     * first key is that offset squared. For example, an UP side and a point at y 1.0 give 0.5² =
     * 0.25, while y 0.5 gives 0. Ties are broken by height; findBestAim keeps the larger value.
     */
    private static final Comparator<PlacementSolver.Aim> COMPARATOR =
        Comparator
            .comparingDouble((PlacementSolver.Aim aim) -> aim.point.subtract(0.5, 0.5, 0.5)
            .multiply(new Vec3(
                aim.side.getDirectionVec()
            )).lengthSqr())
            .thenComparingDouble(aim -> aim.point.yCoord);

    /**
     * Tries to solve
     *   * The placement-mode in a given environment
     *   * The block-side that has to be hovered over
     *   * The precise point to aim at
     *
     * @param blockPos        the position where the block should to be placed
     * @param context         the current context
     * @return                information about the optimal block-placement, or {@code null}
     * @see #isFullBlockAtCenter(IBlockState, BlockPos)
     * @see #findBestFacing(BlockPos, PlacementMode, BlockPlacementContext)
     * @see #findBestAim(IBlockState, BlockPos, PlacementSolver.Aim.Facing, BlockPlacementContext)
     */
    public static PlacementResult solve(final BlockPos blockPos, final BlockPlacementContext context) {

        // The target already holds a full block at its centre, so there is nothing to place.
        if (PlacementSolver.isFullBlockAtCenter(BlockUtils.getBlockStateOrAir(blockPos), blockPos)) {
            return null;
        }

        // The offsets are copied because the list is sorted in place below.
        final List<Vec3i> searchArea = new ArrayList<>(context.getPlacementSearchPattern().getOffsets());
        final Comparator<? super BlockPos> comparator = context.getPlacementSearchPattern().getComparator();
        // The arguments are swapped, so candidates are sorted in descending order by the pattern's
        // comparator on absolute positions.
        searchArea.sort((a, b) -> comparator.compare(blockPos.add(b), blockPos.add(a)));
        for (final Vec3i vec3i : searchArea) {
            final BlockPos candidatePos = blockPos.add(vec3i);
            final IBlockState candidateState = BlockUtils.getBlockStateOrAir(candidatePos);

            // A full block at a candidate can neither be replaced nor placed into.
            if (PlacementSolver.isFullBlockAtCenter(candidateState, candidatePos)) {
                continue;
            }

            // Figure out on which side of the candidate block
            // it would be possible to place the given block

            final PlacementMode placementMode = PlacementSolver.isAirOrLiquid(candidateState)
                ? PlacementMode.PLACE_AT_NEIGHBOR
                : PlacementMode.REPLACE_EXISTING_BLOCK;

            // Replacing also depends on the held item stack, which canReplace judges.
            if (placementMode == PlacementMode.REPLACE_EXISTING_BLOCK) {
                if (!BlockUtils.canReplace(candidateState, candidatePos, context.getItemStack())) {
                    continue;
                }
            }

            final Aim.Facing face;

            // Null when no face of the candidate can be clicked, so the next candidate is tried.
            if ((face = PlacementSolver.findBestFacing(candidatePos, placementMode, context)) == null) {
                continue;
            }

            final Aim aim;
            final BlockPos faceBlockPos = face.blockPos;
            // The point comes from the face block's own collision box, which can differ from the
            // candidate in PLACE_AT_NEIGHBOR mode.
            if ((aim = PlacementSolver.findBestAim(
                BlockUtils.getBlockStateOrAir(faceBlockPos),
                faceBlockPos,
                face,
                context
            )) == null) {
                continue;
            }

            // The aim point is relative to the face block, so it is shifted by that block's
            // coordinates. The height passed is the world y of the face box's bottom.
            return new PlacementResult(
                faceBlockPos,
                candidatePos,
                aim.side,
                aim.face.getMin().yCoord + faceBlockPos.getY(),
                Angles.fromTo(
                    aim.point.add(faceBlockPos.getX(), faceBlockPos.getY(), faceBlockPos.getZ()),
                    context.getEyePosition().getEyeVec()
                )
            );

        }

        // Every candidate was skipped, or the pattern has no offsets.
        return null;
    }

    /**
     * Finds the optimal point on the given {@code face} of a block's collision box.
     *
     * @param blockState      the {@code blockState} of the given {@code blockPos}
     * @param blockPos        the position of the block
     * @param face            the face of the block to aim at
     * @param context         the current context
     * @return                the point to aim at, or {@code null}
     */
    private static PlacementSolver.Aim findBestAim(
        final IBlockState blockState,
        final BlockPos blockPos,
        final PlacementSolver.Aim.Facing face,
        final BlockPlacementContext context
    ) {

        final AxisAlignedBB collisionBox = BlockUtils.getCollisionBox(blockState, blockPos);

        // The list holds one box, so the loop runs once, and bestAim is that box's aim or null.
        final List<AxisAlignedBB> roughlyTargetedHitbox = List.of(collisionBox);

        PlacementSolver.Aim bestAim = null;
        for (final AxisAlignedBB axisAlignedBB : roughlyTargetedHitbox) {

            // For a full cube and side NORTH, the face spans y 0 to 1; the reduction below cuts it
            // to 0.6 to 1. If clamping leaves a flat box, the whole face is used instead.
            final Box3 faceBox = BoxUtils.getFaceBox(axisAlignedBB, face.enumFacing);

            // Faces reaching the top of the block are limited to their upper part
            final Box3 reducedFaceBox = faceBox.getMax().yCoord >= 0.9
                ? Objects.requireNonNullElse(faceBox.clampMinY(0.6).nullIfFlat(), faceBox)
                : faceBox;

            // Figure out the point on the block to hover over
            // using the given information

            final Vec3 hitVec;

            // The strategy gets the reduced face but the Aim keeps the unreduced one, whose
            // minimum y becomes the result's height.
            if ((hitVec = context.getAimPointOption().getAimPointStrategy().pickAimPoint(reducedFaceBox, blockPos)) == null) {
                continue;
            }

            final PlacementSolver.Aim currentAim = new PlacementSolver.Aim(faceBox, face.enumFacing, hitVec);

            // Only a strictly greater aim replaces the current best, so the first one wins ties.
            if (bestAim == null || PlacementSolver.COMPARATOR.compare(currentAim, bestAim) > 0) {

                bestAim = currentAim;
            }

        }

        return bestAim;
    }

    private static PlacementSolver.Aim.Facing findBestFacing(
        final BlockPos blockPos,
        final PlacementMode placementMode,
        final BlockPlacementContext context
    ) {

        // The eye position is used both for the strict side test and as the target of every angle
        // comparison.
        final Vec3 eyePos = context.getEyePosition().getEyeVec();

        final List<PlacementSolver.Aim.Facing> facings = new ArrayList<>(6);

        for (final EnumFacing facing : EnumFacing.values()) {

            // Null when a side cannot serve, for example when there is no solid neighbour to click
            // in PLACE_AT_NEIGHBOR mode.
            final PlacementSolver.Aim.Facing faceBox = PlacementSolver.createFaceCandidate(blockPos, facing, placementMode);

            if (faceBox == null) {

                continue;
            }

            // Faces turned away from the eyes are skipped unless the option allows them
            if (context.getAimPointOption().isStrict() && faceBox.signedDistance(eyePos) < 0) {
                continue;
            }

            facings.add(faceBox);

        }

        // The face whose centre needs the smallest change from the current rotation wins. An empty
        // list leaves candidate null.
        final Angles currentAngles = RotationHandler.INSTANCE.getCurrentAngles();

        Aim.Facing candidate = null;

        float smallestDifference = Float.POSITIVE_INFINITY;

        for (final Aim.Facing faceBox : facings) {

            final float difference = currentAngles.angleDifference(Angles.fromTo(faceBox.center, eyePos)
            );

            // Strictly smaller, so on ties the earlier facing in EnumFacing.values() order is
            // kept.
            if (difference < smallestDifference) {

                smallestDifference = difference;

                candidate = faceBox;
            }

        }

        return candidate;
    }

    private static PlacementSolver.Aim.Facing createFaceCandidate(
        final BlockPos blockPos,
        final EnumFacing enumFacing,
        final PlacementMode placementMode
    ) {

        switch (placementMode) {

            // To put a block at blockPos through side UP, the block below is clicked on its UP
            // face, so the Facing belongs to the neighbour opposite enumFacing.
            case PLACE_AT_NEIGHBOR -> {
                final BlockPos opposite;
                final IBlockState opposingBlockState;

                // With no state for the neighbour, this side cannot be used.
                if ((opposingBlockState = BlockUtils.getBlockState(opposite = blockPos.offset(enumFacing.getOpposite()))) == null) {
                    return null;
                }

                // A replaceable neighbour such as air would itself be replaced, not used as
                // support.
                if (opposingBlockState.getBlock().isReplaceable(mc.theWorld, opposite)) {
                    return null;
                }

                return new Aim.Facing(opposite, enumFacing);
            }
            // The candidate block itself is clicked, and any of its six sides may serve.
            case REPLACE_EXISTING_BLOCK -> {
                return new PlacementSolver.Aim.Facing(blockPos, enumFacing);
            }
            // Never reached for the two current constants; a new mode would yield no facings.
            default -> {
                return null;
            }
        }
    }

    /**
     * A point to aim at on a face box, together with the side of the block it lies on.
     */
    private static class Aim {

        /**
         * A side of a block, with the center of that side of the block's full cube.
         */
        private static class Facing {

            /**
             * The block whose side gets clicked, in world coordinates.
             */
            private final BlockPos blockPos;

            private final EnumFacing enumFacing;

            /**
             * The centre of this side of the full unit cube at blockPos, in world coordinates,
             * whatever the real collision box.
             */
            private final Vec3 center;

            Facing(
                final BlockPos blockPos,
                final EnumFacing enumFacing
            ) {
                this.blockPos = blockPos;
                this.enumFacing = enumFacing;
                this.center = BoxUtils.getFaceCenter(
                    new AxisAlignedBB(blockPos.getX(), blockPos.getY(), blockPos.getZ(), blockPos.getX() + 1, blockPos.getY() + 1, blockPos.getZ() + 1),
                    enumFacing
                );
            }

            /**
             * Cosine of the angle between this side's normal and the direction from the side's center to {@code eyePos};
             * negative when the side is turned away from it.
             */
            private double signedDistance(final Vec3 eyePos) {
                final Vec3 offsetEyePos = eyePos.subtract(center);
                // The normal's dot product with the offset, divided by the offset's length. An eye
                // two blocks straight above an UP centre gives 2 / 2 = 1. An eye exactly at the
                // centre gives 0 / 0, which is NaN, so the strict test does not skip it.
                return offsetEyePos.dotProduct(new Vec3(enumFacing.getDirectionVec())) / offsetEyePos.length();
            }

        }

        /**
         * The unreduced face box, relative to the block, as findBestAim computed it.
         */
        final Box3 face;

        final EnumFacing side;

        /**
         * Relative to the block that owns the face, as returned by the aim point strategy.
         */
        final Vec3 point;

        Aim(
            final Box3 face,
            final EnumFacing side,
            final Vec3 point
        ) {
            this.face = face;
            this.side = side;
            this.point = point;
        }

    }

    /**
     * True when the collision box, relative to the block, reaches y 1.0 and covers x and z 0.5. A
     * full cube gives true, while a bottom slab with maxY 0.5 gives false.
     */
    private static boolean isFullBlockAtCenter(
        final IBlockState blockState,
        final BlockPos blockPos
    ) {
        // Air and liquids never count as full, whatever collision box they report.
        if (PlacementSolver.isAirOrLiquid(blockState)) {
            return false;
        }

        final AxisAlignedBB collisionBox = BlockUtils
            .getCollisionBox(
                blockState,
                blockPos
            );

        // The box reaches the top of the block and covers its horizontal center
        return collisionBox.maxY >= 1.0 && collisionBox.minX <= 0.5 && collisionBox.maxX >= 0.5 && collisionBox.minZ <= 0.5 && collisionBox.maxZ >= 0.5;
    }

    /**
     * Air or liquid at a candidate means it is empty space, so a block is placed there against a
     * neighbour.
     */
    private static boolean isAirOrLiquid(final IBlockState blockState) {
        final Material material = blockState
            .getBlock()
            .getMaterial();
        return material == Material.air || material.isLiquid();
    }

}
