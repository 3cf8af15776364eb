/*
 * Static helpers for the local player's movement: reading the movement keys, turning them into a
 * yaw, steering velocity toward that yaw, building hitboxes, measuring distances and probing
 * whether the next step keeps ground underfoot. The singleton carries two event handlers that keep
 * shared static air and ground tick counters, and these are reset when there is no player or the
 * world changes. Methods that read mc.thePlayer directly need a player to exist. isPathSafe
 * combines a one-tick simulation, an edge trace and two ground checks, and isAtEdge, canMoveSafely
 * and isMoveSafeWithState each route through it.
 */
package dralanor.utilities;

import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

import dralanor.configuration.internal.PreTickEvent;
import dralanor.configuration.internal.WorldChangeEvent;
import dralanor.core.MinecraftAccess;
import dralanor.movement.SimulatedPlayer;
import dralanor.movement.SimulatedPlayerInput;
import dralanor.protocol.group_m.Angles;

public class PlayerUtils implements MinecraftAccess {

    /**
     * The private event handlers below run on an instance, so the static tick counters are only
     * updated through this object.
     */
    public static final PlayerUtils INSTANCE = new PlayerUtils();

    /**
     * Consecutive pre-ticks spent off the ground; groundTicks counts the opposite, and at most one
     * of the two is nonzero at a time.
     */
    private static int airTicks;
    private static int groundTicks;

    /**
     * Player hitbox size in blocks, used by getPlayerBox.
     */
    public static final float WIDTH = 0.6F;
    public static final float HEIGHT = 1.8F;

    /**
     * With alpha 1 the old horizontal motion is fully discarded, so the result keeps Y and sets
     * horizontal speed to exactly maxSpeed along the input yaw, or zero when no key is held.
     */
    public static Vec3 scaleMovement(Vec3 velocity, double maxSpeed) {
        return moveWithInput(velocity, maxSpeed, 1.0, getMovementInput(mc.thePlayer));
    }

    /**
     * Uses the untransformed forward and strafe values, and falls back to NONE when there is no
     * player or input.
     */
    public static MovementInputState getMovementInput(EntityPlayerSP player) {
        if (player == null || player.movementInput == null) return MovementInputState.NONE;

        return new MovementInputState(player.movementInput.untransformedForward, player.movementInput.untransformedStrafe);
    }

    /**
     * Forward halves the strafe turn and backward flips it around 180; opposite keys cancel. Yaw 0
     * with forward and left gives -45, left alone gives -90, and backward with right gives 180 +
     * 90 * -0.5 = 135.
     */
    public static float applyInputToYaw(final float yaw, final MovementInputState inputState) {
        float rotation = yaw;
        float multiplier = 1f;
        if (inputState.backwards() && !inputState.forwards()) {
            multiplier = -0.5f;
            rotation += 180f;
        } else if (inputState.forwards() && !inputState.backwards()) {
            multiplier = 0.5f;
        }

        if (inputState.left() && !inputState.right()) {
            rotation -= 90f * multiplier;
        }
        if (inputState.right() && !inputState.left()) {
            rotation += 90f * multiplier;
        }
        return rotation;
    }

    public static Angles getPrevAngles(Entity entity) {
        return new Angles(entity.prevRotationYaw, entity.prevRotationPitch, true);
    }

    public static float getMovementYaw(EntityPlayerSP player, MovementInputState moveState) {
        return applyInputToYaw(player.rotationYaw, moveState);
    }

    /**
     * Feet sit at position.yCoord, and the box extends 0.3 on each horizontal side.
     */
    public static AxisAlignedBB getPlayerBox(Vec3 position) {
        double s = WIDTH / 2D;
        return new AxisAlignedBB(
                position.xCoord - s,
                position.yCoord,
                position.zCoord - s,
                position.xCoord + s,
                position.yCoord + HEIGHT,
                position.zCoord + s
        );
    }

    public static double distanceTo(Entity from, Entity to) {
        return Math.sqrt(squaredDistanceTo(from, to));
    }

    /**
     * Probes only 0.1 blocks ahead in the current input direction.
     */
    public static boolean isAtEdge(EntityPlayerSP player) {
        return !isPathSafe(player, getMovementInput(player), 0.1, getPosition(player));
    }

    /**
     * Each axis gap is zero while the point lies within that slab of the box. For a box spanning
     * 0..1 on every axis and x = 1.5, the x gap is 0.5, which adds 0.25.
     */
    public static double squaredDistanceToBox(AxisAlignedBB box, Vec3 vec) {
        double x = Math.max(Math.max(box.minX - vec.xCoord, vec.xCoord - box.maxX), 0D);
        double y = Math.max(Math.max(box.minY - vec.yCoord, vec.yCoord - box.maxY), 0D);
        double z = Math.max(Math.max(box.minZ - vec.zCoord, vec.zCoord - box.maxZ), 0D);

        return x * x + y * y + z * z;
    }

    /**
     * Shrinks the box 0.05 per side and shifts it by fallDistance - stepHeight. With stepHeight
     * 0.6 and no fall, it moves 0.6 down. Returns true only when that box collides with a block.
     */
    public static boolean hasGroundBelow(EntityPlayer player, Vec3 position) {
        AxisAlignedBB box = getPlayerBox(position)
                .expand(-0.05,0,-0.05)
                .offset(0, player.fallDistance - player.stepHeight, 0);
        return !mc.theWorld.getCollidingBoundingBoxes(player, box).isEmpty();
    }

    /**
     * Keeps the current horizontal speed but redirects it along the input yaw, so (3, y, 4)
     * becomes 5 blocks per tick toward where the keys point.
     */
    public static Vec3 alignToMovement(Vec3 velocity) {
        return moveWithInput(velocity, Math.sqrt(velocity.xCoord * velocity.xCoord + velocity.zCoord * velocity.zCoord), 1.0, getMovementInput(mc.thePlayer));
    }

    /**
     * The argument is ignored; the shared counter from onPreTick is returned.
     */
    public static int getGroundTicks(EntityPlayerSP player) {
        return groundTicks;
    }

    /**
     * A missing movementInput counts as not moving, because both getters then return 0.
     */
    public static boolean isMoving(EntityPlayerSP entityPlayerSP) {
        return !(getMoveForward(entityPlayerSP) == 0f && getMoveStrafe(entityPlayerSP) == 0f);
    }

    /**
     * Blends linearly: new = old * (1 - alpha) + yawDirection * targetSpeed * alpha, where yaw 0
     * points to +Z and yaw 90 to -X. With alpha 0.25, old x 1, speed 0.2 and yaw 0, x becomes 0.75
     * and z gains 0.05. A null inputState skips the stop check.
     */
    public static Vec3 interpolateVelocity(final Vec3 current, final double targetSpeed, final double alpha, final MovementInputState inputState, final float movementYaw) {

        if(inputState != null && !inputState.isMoving()) return new Vec3(0, current.yCoord, 0);

        final double inverseAlpha = 1.0 - alpha;

        double oldX = current.xCoord * inverseAlpha;
        double oldZ = current.zCoord * inverseAlpha;

        final double strength = targetSpeed * alpha;

        final double radians = Math.toRadians(movementYaw);

        final double newMotionX = oldX - Math.sin(radians) * strength;
        final double newMotionZ = oldZ + Math.cos(radians) * strength;

        return new Vec3(newMotionX, current.yCoord, newMotionZ);
    }

    /**
     * Measures from the target's eyes to the source's expanded collision box, so swapping the
     * arguments can give a different value.
     */
    public static double squaredDistanceTo(Entity from, Entity to) {
        return squaredDistanceToHitbox(from, to.getPositionEyes(1.0F));
    }

    public static Vec3 getPosition(Entity entity) {
        return new Vec3(entity.posX, entity.posY, entity.posZ);
    }

    /**
     * Vectors with squared length under 1.0E-7 yield ZERO. Longer than 1 is normalized and shorter
     * is kept, so partial input still scales down. The result is then rotated in the XZ plane by
     * yaw degrees.
     */
    public static Vec3 rotateAndScale(Vec3 dir, float scale, float yaw) {
        double lengthSq = dir.lengthSqr();
        if(!(lengthSq < 1.0E-7)) {

            dir = lengthSq > 1.0 ? dir.normalize() : dir;

            dir = dir.scale(scale);

            final float sin = MathHelper.sin(yaw * (float) Math.PI / 180.F);
            final float cos = MathHelper.cos(yaw * (float) Math.PI / 180.F);

            return new Vec3( dir.xCoord * cos - dir.zCoord * sin, dir.yCoord, dir.zCoord * cos + dir.xCoord * sin);

        }
        return Vec3.ZERO;
    }

    /**
     * Returns the transformed moveStrafe, unlike getMovementInput, which reads the untransformed
     * values.
     */
    public static float getMoveStrafe(EntityPlayerSP player) {
        if (player.movementInput == null) return 0f;

        return player.movementInput.moveStrafe;
    }

    public static float getMoveForward(EntityPlayerSP player) {
        if (player.movementInput == null) return 0f;

        return player.movementInput.moveForward;

    }

    public static Vec3 getPrevPosition(Entity entity) {
        return new Vec3(entity.prevPosX, entity.prevPosY, entity.prevPosZ);
    }

    public static Vec3 getMotion(Entity entity) {
        return new Vec3(entity.motionX, entity.motionY, entity.motionZ);
    }

    public static double squaredDistanceToHitbox(Entity from, Vec3 vec) {
        return squaredDistanceToBox(getCollisionBox(from), vec);
    }

    public static boolean isMoveSafeWithState(EntityPlayerSP player, final MovementInputState moveState, double range) {
        return isPathSafe(player, moveState, range, getPosition(player));
    }

    /**
     * With no player both counters reset; on the ground the ground count grows and air resets, and
     * in the air the reverse happens.
     */
    @EventHandler
    private void onPreTick(PreTickEvent event) {
        if (mc.thePlayer == null) {
            PlayerUtils.airTicks = 0;
            groundTicks = 0;
            return;
        }
        if (mc.thePlayer.onGround) {
            PlayerUtils.airTicks = 0;
            groundTicks++;
            return;
        }
        groundTicks = 0;
        PlayerUtils.airTicks++;
    }

    public static void setMotion(Entity entity, Vec3 vec) {
        entity.motionX = vec.xCoord;
        entity.motionY = vec.yCoord;
        entity.motionZ = vec.zCoord;
    }

    public static int getAirTicks(EntityPlayerSP player) {
        return airTicks;
    }

    /**
     * Simulates one tick from the given input. The two false arguments clear those flags so the
     * probe keeps the player's direction and sprint only. The result is false when the edge trace
     * finds where the ground ends, and otherwise true only when hasGroundBelow holds at both the
     * start position and one motion step past the simulated position.
     */
    public static boolean isPathSafe(EntityPlayerSP player, MovementInputState state, double range, Vec3 position) {

        // The probe runs on a copy of the input state, so the player's real input is left
        // untouched.
        SimulatedPlayerInput simInput = SimulatedPlayerInput.fromState(state);

        simInput.inputFlags = InputFlagUtils.create(simInput.inputFlags,
                simInput.inputFlags.forward(),
                simInput.inputFlags.backward(),
                simInput.inputFlags.left(),
                simInput.inputFlags.right(),
                false,
                false,
                simInput.inputFlags.sprint());

        // The simulated player starts from the local player's state and is then moved to the probe
        // position for a single tick.
        SimulatedPlayer simPlayer = SimulatedPlayer.fromLocalPlayer(simInput);

        simPlayer.setPosition(position);
        simPlayer.tick();

        Vec3 motion = simPlayer.getVelocity();
        Vec3 direction;
        Vec3 safetyVec3;

        // Use the simulated horizontal motion as direction, or the input yaw when barely moving
        if (motion.horizontalDistanceSqr() > 9.0E-6D) {
            direction = VecUtils.withY(motion, 0.0D).normalize();
            safetyVec3 = position;
        } else {
            // Pitch 0 gives a flat direction from the input yaw.
            direction = Vec3.directionFromRotation(0, getMovementYaw(player, state));
            safetyVec3 = position;
        }
        // Lowering the start by 0.1 lets the edge trace run just below the feet.
        safetyVec3 = safetyVec3.add(0, -0.1D, 0);


        // A non-null hit within range along the direction means an edge was found, so the step is
        // unsafe.
        if (EdgeCollision.trace(safetyVec3, VecUtils.multiplyAdd(safetyVec3, range, direction)) != null) return false;

        // The second ground probe sits one horizontal motion step beyond where the simulation
        // ended.
        safetyVec3 = simPlayer.getPosition().add(VecUtils.withY(motion, 0));

        return hasGroundBelow(player, position) && hasGroundBelow(player, safetyVec3);

    }

    /**
     * A new world starts both tick counters from zero.
     */
    @EventHandler
    private void onWorldChange(WorldChangeEvent event) {
        airTicks = 0;
        groundTicks = 0;
    }

    public static Angles getAngles(Entity entity) {
        return new Angles(entity.rotationYaw, entity.rotationPitch, true);
    }

    public static boolean canMoveSafely(EntityPlayerSP player, double range) {
        return isPathSafe(player, getMovementInput(player), range, getPosition(player));
    }

    /**
     * Grows the bounding box by the border size on every side; RotationRayTrace builds the same
     * box for hit tests.
     */
    public static AxisAlignedBB getCollisionBox(Entity entity) {
        float size = entity.getCollisionBorderSize();
        return entity.getEntityBoundingBox().expand(size, size, size);
    }

    public static float getInputYaw(EntityPlayerSP player) {
        return applyInputToYaw(player.rotationYaw, getMovementInput(player));
    }

    /**
     * A null moveState reads the live keys, and the yaw always comes from mc.thePlayer's rotation.
     */
    public static Vec3 moveWithInput(final Vec3 velocity, final double force, final double alpha, MovementInputState moveState) {

        if(moveState == null) moveState = getMovementInput(mc.thePlayer);

        final float movementYaw = getMovementYaw(mc.thePlayer, moveState);
        return interpolateVelocity(velocity, force, alpha, moveState, movementYaw);
    }

    /**
     * Uses X and Z only, so falling speed does not count.
     */
    public static double getHorizontalSpeed(Entity entity) {
        return Math.sqrt(entity.motionX * entity.motionX + entity.motionZ * entity.motionZ);
    }
}
