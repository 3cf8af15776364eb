/*
 * Steps a copy of a player's movement state forward one tick at a time, with friction, gravity,
 * jumping and block collision, so callers can predict where the player ends up. tick reads the
 * input, handles the jump cooldown and the small-velocity cutoff, then travel picks water, lava or
 * air/ground physics around accelerate and move. move posts a SimulatedMoveEvent on the client
 * event bus so listeners can replace the motion, then slows it in webs, clips it at ledges and
 * resolves it against block boxes, including step-up. Position, bounding box, velocity and the
 * ground and collision flags are the shared state each stage reads and then overwrites. Instances
 * come from fromLocalPlayer, fromPlayer or copy.
 */
package dralanor.movement;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

import dralanor.configuration.internal.SimulatedMoveEvent;
import dralanor.core.MinecraftAccess;
import dralanor.core.OnyxClient;
import dralanor.utilities.PlayerUtils;
import dralanor.utilities.VecUtils;

public class SimulatedPlayer implements SimulatedEntity, MinecraftAccess {
    /**
     * Source of the world, flying capability, potion effects, depth strider level, step height and
     * move speed that the simulation reads each tick.
     */
    @Getter private final EntityPlayer entityPlayer;
    @Getter @Setter private SimulatedPlayerInput simulatedPlayerInput;
    /**
     * Has no Lombok setter; setPosition replaces it so the bounding box is rebuilt from the new
     * position at the same time.
     */
    @Getter private Vec3 position;
    @Getter @Setter private Vec3 velocity;
    /**
     * The Lombok setter changes only the box, so a caller setting it directly leaves position
     * unchanged.
     */
    @Getter @Setter private AxisAlignedBB axisAlignedBB;
    @Getter @Setter private float rotationYaw;
    @Getter @Setter private float rotationPitch;
    @Getter @Setter private boolean sprinting;
    @Getter @Setter private double fallDistance;
    /**
     * Jump cooldown: set to 10 after a ground jump and lowered once per tick, so with jump held
     * the next ground jump comes 10 ticks later at the earliest.
     */
    @Getter @Setter private int jumpTicks;
    @Getter @Setter private boolean jumping;
    @Getter @Setter private boolean onGround;
    @Getter @Setter private boolean collidedHorizontally;
    @Getter @Setter private boolean collidedVertically;
    /**
     * Set by clipToEdge whenever a ledge would shorten the motion, even when clipping is not
     * applied, and cleared at the start of each tick.
     */
    @Getter private boolean clippedByEdge;
    @Getter  @Setter private int ticksExisted = 0;

    /**
     * Depth below the box that clipToEdge probes for supporting blocks.
     */
    private static final double UNIT = 1.0;


    /**
     * Stores every value as given without checking that the box matches the position;
     * clippedByEdge starts false and ticksExisted at 0.
     */
    public SimulatedPlayer(EntityPlayer entityPlayer, SimulatedPlayerInput simulatedPlayerInput, Vec3 position, Vec3 velocity, AxisAlignedBB axisAlignedBB, float rotationYaw, float rotationPitch, boolean sprinting,
                           double fallDistance, int jumpTicks, boolean jumping, boolean onGround, boolean collidedHorizontally, boolean collidedVertically) {
        // Store input
        this.entityPlayer = entityPlayer;
        this.simulatedPlayerInput = simulatedPlayerInput;

        // Set entity state
        this.position = position;
        this.velocity = velocity;
        this.axisAlignedBB = axisAlignedBB;
        this.rotationYaw = rotationYaw;
        this.rotationPitch = rotationPitch;

        // Set movement state
        this.sprinting = sprinting;
        this.fallDistance = fallDistance;
        this.jumpTicks = jumpTicks;
        this.jumping = jumping;
        this.onGround = onGround;
        this.collidedHorizontally = collidedHorizontally;
        this.collidedVertically = collidedVertically;
    }

    /**
     * At or below y -70 the tick returns right after clearing clippedByEdge, so input, velocity
     * and ticksExisted stay as they were.
     */
    @Override
    public void tick() {
        // Reset clippedByEdge
        this.clippedByEdge = false;

        // Return if below void
        if (position.yCoord <= -70.0) return;

        // Update input
        simulatedPlayerInput.update();

        // Decrement jump ticks
        if (jumpTicks > 0) {
            // Lowered before the jump check, so a cooldown of 1 reaches 0 and allows a jump in the
            // same tick.
            jumpTicks--;
        }

        // Handle jumping
        jumping = simulatedPlayerInput.inputFlags.jump();


        // Handle minimum velocity
        double x = velocity.xCoord;
        double y = velocity.yCoord;
        double z = velocity.zCoord;
        // Each component under 0.005 in magnitude snaps to zero, e.g. 0.004 becomes 0.0 while
        // -0.006 is kept.
        if (Math.abs(x) < 0.005) x = 0.0;
        if (Math.abs(y) < 0.005) y = 0.0;
        if (Math.abs(z) < 0.005) z = 0.0;

        velocity = new Vec3(x, y, z);


        // Attempt to jump
        if (jumping) {
            // In water or lava, holding jump adds 0.04 upward each tick, whatever onGround or
            // jumpTicks are.
            if (isInWater() || isInLava()) {
                velocity = velocity.add(0.0, 0.03999999910593033, 0.0);
            } else if (onGround && jumpTicks == 0) {
                jump();
                // When jump is not held, the else branch zeroes the cooldown, so only continuous
                // holding is throttled.
                jumpTicks = 10;
            }
        } else jumpTicks = 0;

        // Input is scaled by 0.98, e.g. full forward 1.0 becomes 0.98 before it is rotated by yaw.
        double moveStrafing = simulatedPlayerInput.getMoveStrafe() * 0.98;
        double moveForward = simulatedPlayerInput.getMoveForward() * 0.98;
        Vec3 movementInput = new Vec3(moveStrafing, 0.0, moveForward);

        travel(movementInput);

        // Counts only ticks that passed the void check.
        ticksExisted++;
    }

    /**
     * Applies the jump impulse at once, with no ground or cooldown check and without setting
     * jumpTicks.
     */
    public void jumpNow() {
        jump();
    }

    /**
     * Keeps the box consistent with the new position by rebuilding it through
     * PlayerUtils.getPlayerBox.
     */
    public void setPosition(Vec3 position) {
        this.position = position;
        this.axisAlignedBB = PlayerUtils.getPlayerBox(position);
    }

    /**
     * isFlying is read from the live entity each call; prevMotionY is taken before acceleration so
     * the flying branch can ignore this tick's vertical changes.
     */
    private void travel(Vec3 movementInput) {
        boolean isFlying = entityPlayer.capabilities.isFlying;
        double prevMotionY = velocity.yCoord;

        // Handle movement in water
        if (isInWater() && !isFlying) {
            double prevPosY = position.yCoord;
            float friction = 0.8f;
            float aiMoveSpeed = 0.02f;
            float depthStriderModifier = EnchantmentHelper.getDepthStriderModifier(entityPlayer);
            // Depth strider is capped at 3 and halved while not on ground, so an airborne player
            // gets at most 1.5.
            if (depthStriderModifier > 3.0f) {
                depthStriderModifier = 3.0f;
            }
            if (!onGround) {
                depthStriderModifier *= 0.5f;
            }
            if (depthStriderModifier > 0.0f) {
                // Friction and speed move toward 0.546 and the player's move speed in proportion
                // to the modifier; at 1.5, friction is 0.8 + (0.546 - 0.8) * 0.5 = 0.673.
                friction += (0.54600006f - friction) * depthStriderModifier / 3.0f;
                aiMoveSpeed += (getMoveSpeed() * 1.0f - aiMoveSpeed) * depthStriderModifier / 3.0f;
            }
            accelerate(aiMoveSpeed, movementInput);

            move(this.velocity); // Move
            // Drag and sinking apply after the move, so this tick's displacement uses the velocity
            // before they are applied.
            this.velocity = this.velocity.multiply(friction, 0.800000011920929, friction).add(0, -0.02, 0);

            // When blocked sideways and the box could move by the new velocity, raised by 0.6 less
            // what it rose this tick, without hitting blocks or liquid, vertical speed becomes 0.3
            // so the player climbs out over the edge.
            if (collidedHorizontally && canOffsetBy(velocity.xCoord, velocity.yCoord + 0.6000000238418579 - position.yCoord + prevPosY, velocity.zCoord)) {
                velocity = VecUtils.withY(velocity, 0.30000001192092896);
                return;
            }
        } else if (isInLava() && !isFlying) {
            double prevPosY = position.yCoord;
            accelerate(0.02F, movementInput);
            move(velocity); // Move
            // Lava halves all three components, then subtracts 0.02 vertically.
            this.velocity = this.velocity.scale(0.5).add(0, -0.02, 0);

            if (collidedHorizontally && canOffsetBy(velocity.xCoord, velocity.yCoord + 0.6000000238418579 - position.yCoord + prevPosY, velocity.zCoord)) {
                velocity = VecUtils.withY(velocity, 0.30000001192092896);
                return;
            }
        } else {
            // Handle movement in air or on ground
            float friction = 0.91f;
            if (onGround) {
                // Ground friction uses the slipperiness of the block under the box's bottom at the
                // player's x and z.
                friction = getBlockStateBelow().getBlock().slipperiness * 0.91f;
            }

            // On a block whose slipperiness times 0.91 is 0.546, accelerationScale is about 1. On a
            // slipperiness of 0.98, friction is 0.8918 and accelerationScale is about 0.23, so ground
            // acceleration drops on slippery blocks.
            float accelerationScale = 0.16277136F / (friction * friction * friction);
            // Airborne players get the fixed air speed instead of the friction-scaled move speed.
            float aiMoveSpeed = onGround ? (getMoveSpeed() * accelerationScale) : getAirSpeed();
            accelerate(aiMoveSpeed, movementInput);

            // Changes velocity only on ladders or vines, and must run before move so the clamped
            // value is what moves the box.
            velocity = clampVelocity(velocity);
            move(velocity);

            // Pushing into a wall while on a ladder or vine sets vertical speed to 0.2, which is
            // how climbing happens.
            if ((collidedHorizontally && isOnLadder())) {
                velocity = VecUtils.withY(velocity, 0.2);
            }

            double motionY = velocity.yCoord;
            // Flying derives vertical speed from the value before this tick; otherwise gravity
            // then drag, e.g. 0.0 becomes -0.0784.
            if (isFlying) {
                motionY = prevMotionY * 0.6;
            } else {
                motionY = (motionY - 0.08) * 0.9800000190734863;
            }
            // Horizontal friction is applied after the move, so it affects only the next tick.
            this.velocity = new Vec3(velocity.xCoord * friction, motionY, velocity.zCoord * friction);

            // Reset fall distance
            if (isFlying) resetFallDistance();
        }
    }

    /**
     * Adds the input rotated by yaw and scaled by the given acceleration through
     * PlayerUtils.rotateAndScale; callers pass input with zero y.
     */
    private void accelerate(float acceleration, Vec3 input) {
        this.velocity = this.velocity.add(PlayerUtils.rotateAndScale(input, acceleration, rotationYaw));
    }

    /**
     * Sets vertical speed to 0.42, replacing any earlier value; Jump Boost adds (amplifier + 1) *
     * 0.1, so amplifier 1 gives 0.62.
     */
    public void jump() {
        // Jump Code
        velocity = VecUtils.withY(velocity, 0.41999998688697815);
        PotionEffect jump;
        if ((jump = entityPlayer.getActivePotionEffect(Potion.jump)) != null) {
            velocity = velocity.add(0, (jump.getAmplifier() + 1) * 0.1f, 0);
        }
        // Sprinting adds 0.2 horizontally along the facing direction: yaw 0 adds +0.2 on z, yaw 90
        // adds -0.2 on x.
        if (sprinting) {
            float yawRadians = rotationYaw * 0.017453292f;
            velocity = velocity.add(-MathHelper.sin(yawRadians) * 0.2f, 0f, MathHelper.cos(yawRadians) * 0.2f);
        }
    }

    /**
     * Moves by the given motion, which callers take from the current velocity before any drag.
     */
    private void move(Vec3 motion) {
        SimulatedMoveEvent simulatedMoveEvent = new SimulatedMoveEvent(motion);
        OnyxClient.EVENT_BUS.post(simulatedMoveEvent);
        // A listener may replace the motion, and everything below uses the replaced value.
        motion = simulatedMoveEvent.getMotion();

        if (isInWeb()) {
            // In a web the motion shrinks to a quarter horizontally and a twentieth vertically,
            // and the stored velocity is zeroed.
            motion = motion.multiply(0.25, 0.05000000074505806, 0.25);
            this.velocity = Vec3.ZERO;
        } // Web

        // Ledge clipping runs before collision so the clipped motion is what gets resolved.
        motion = clipToEdge(motion);

        Vec3 collision = resolveCollision(motion);

        // Displacements shorter than about 0.0003 are dropped; the box is rebuilt from the new
        // position rather than offset.
        if (collision.lengthSqr() > 0.0000001) {
            position = position.add(collision);
            axisAlignedBB = PlayerUtils.getPlayerBox(position);
        }

        // An axis counts as blocked when collision changed its requested component.
        boolean collidedX = motion.xCoord != collision.xCoord;
        boolean collidedZ = motion.zCoord != collision.zCoord;
        collidedHorizontally = collidedX || collidedZ;
        collidedVertically = motion.yCoord != collision.yCoord;

        // Only blocked downward motion counts as landing, so hitting a ceiling sets
        // collidedVertically without onGround.
        onGround = collidedVertically && motion.yCoord < 0;

        if (onGround) {
            resetFallDistance();
        } else if (collision.yCoord < 0) {
            // Falling adds the distance actually moved, e.g. a y of -0.5 adds 0.5.
            fallDistance -= collision.yCoord;
        }

        // Blocked axes are zeroed, so a ceiling hit clears vertical speed as landing does.
        if (collidedHorizontally || collidedVertically) {
            this.velocity = new Vec3(
                    !collidedX ? velocity.xCoord : 0,
                    !collidedVertically ? velocity.yCoord : 0,
                    !collidedZ ? velocity.zCoord : 0
            );
        }
    }

    /**
     * Clips only when on ground and not moving up. Each loop shrinks a component by 0.05 toward
     * zero while the box shifted by it and one block down touches nothing: 0.12 becomes 0.07, then
     * 0.02, then 0.
     */
    private Vec3 clipToEdge(Vec3 input) {
        if (!onGround || input.yCoord > 0.0) return input;

        double x = input.xCoord;
        double z = input.zCoord;

        final double step = 0.05;

        // X step
        double clippedX = x;
        while (clippedX != 0.0 && isFree(axisAlignedBB.offset(clippedX, -UNIT, 0))) {
            if (clippedX < step && clippedX >= -step) clippedX = 0.0;
            else if (clippedX > 0.0) clippedX -= step;
            else clippedX += step;
        }

        // Z step
        double clippedZ = z;
        while (clippedZ != 0.0 && isFree(axisAlignedBB.offset(0, -UNIT, clippedZ))) {
            if (clippedZ < step && clippedZ >= -step) clippedZ = 0.0;
            else if (clippedZ > 0.0) clippedZ -= step;
            else clippedZ += step;
        }

        // XZ step (simultaneous)
        while (clippedX != 0.0 && clippedZ != 0.0 && isFree(axisAlignedBB.offset(clippedX, -UNIT, clippedZ))) {
            // The combined pass catches diagonal corners where each axis alone still has support
            // but both together do not.
            if (clippedX < step && clippedX >= -step) clippedX = 0.0;
            else if (clippedX > 0.0) clippedX -= step;
            else clippedX += step;

            if (clippedZ < step && clippedZ >= -step) clippedZ = 0.0;
            else if (clippedZ > 0.0) clippedZ -= step;
            else clippedZ += step;
        }

        // Flagged before the shouldClipEdge check, so callers can see that a ledge was near even
        // when the motion is not clipped.
        if (input.xCoord != clippedX || input.zCoord != clippedZ) clippedByEdge = true;

        // If no clip is being attempted, return
        if (!shouldClipEdge()) return input;

        // Vertical motion passes through unchanged.
        return new Vec3(clippedX, input.yCoord, clippedZ);
    }

    private Vec3 resolveCollision(Vec3 vec) {
        double x = vec.xCoord;
        double y = vec.yCoord;
        double z = vec.zCoord;
        final double inputX = x;
        final double inputZ = z;
        AxisAlignedBB oldAABB = this.axisAlignedBB;
        AxisAlignedBB newAABB = oldAABB;
        // One list of block boxes, gathered over the box swept by the whole motion, serves every
        // axis below.
        List<AxisAlignedBB> collidingBoundingBoxes = getWorld().getCollidingBoundingBoxes(entityPlayer, newAABB.addCoord(x, y, z));

        for (AxisAlignedBB other : collidingBoundingBoxes) {
            // Y is resolved first, then X against the box moved by Y, then Z against the box moved
            // by both, so each axis sees the earlier results.
            y = other.calculateYOffset(newAABB, y);
        }
        newAABB = newAABB.offset(0.0, y, 0.0);

        // Shadows the field: true if already on ground or if downward motion was blocked in this
        // call.
        boolean onGround = this.onGround || (vec.yCoord != y && vec.yCoord < 0.0);

        for (AxisAlignedBB other : collidingBoundingBoxes) {
            x = other.calculateXOffset(newAABB, x);
        }
        newAABB = newAABB.offset(x, 0.0, 0.0);

        for (AxisAlignedBB other : collidingBoundingBoxes) {
            z = other.calculateZOffset(newAABB, z);
        }
        newAABB = newAABB.offset(0.0, 0.0, z);

        // Step-up is tried only with a positive step height, on ground, and with a blocked
        // horizontal axis; two raised candidates are built, one with its rise limited against the
        // horizontally swept box and one against the box at rest.
        if (entityPlayer.stepHeight > 0.0f && onGround && (inputX != x || inputZ != z)) {
            final double cacheXCollision = x;
            final double cacheYCollision = y;
            final double cacheZCollision = z;
            y = entityPlayer.stepHeight;
            collidingBoundingBoxes = getWorld().getCollidingBoundingBoxes(entityPlayer, oldAABB.addCoord(inputX, y, inputZ));
            AxisAlignedBB stepUpBox = oldAABB;
            final AxisAlignedBB sweptBox = oldAABB.addCoord(inputX, 0.0, inputZ);
            double stepUpCollision = y;
            for (final AxisAlignedBB other : collidingBoundingBoxes) {
                stepUpCollision = other.calculateYOffset(sweptBox, stepUpCollision);
            }
            stepUpBox = stepUpBox.offset(0.0, stepUpCollision, 0.0);
            double stepUpXCollision = inputX;
            for (final AxisAlignedBB other : collidingBoundingBoxes) {
                stepUpXCollision = other.calculateXOffset(stepUpBox, stepUpXCollision);
            }
            stepUpBox = stepUpBox.offset(stepUpXCollision, 0.0, 0.0);
            double stepUpZCollision = inputZ;
            for (final AxisAlignedBB other : collidingBoundingBoxes) {
                stepUpZCollision = other.calculateZOffset(stepUpBox, stepUpZCollision);
            }
            stepUpBox = stepUpBox.offset(0.0, 0.0, stepUpZCollision);
            AxisAlignedBB stepDownBox = oldAABB;
            double stepDownCollision = y;
            for (final AxisAlignedBB other : collidingBoundingBoxes) {
                stepDownCollision = other.calculateYOffset(stepDownBox, stepDownCollision);
            }
            stepDownBox = stepDownBox.offset(0.0, stepDownCollision, 0.0);

            double stepDownXCollision = inputX;
            for (final AxisAlignedBB other : collidingBoundingBoxes) {
                stepDownXCollision = other.calculateXOffset(stepDownBox, stepDownXCollision);
            }

            stepDownBox = stepDownBox.offset(stepDownXCollision, 0.0, 0.0);
            double stepDownZCollision = inputZ;
            for (final AxisAlignedBB other : collidingBoundingBoxes) {
                stepDownZCollision = other.calculateZOffset(stepDownBox, stepDownZCollision);
            }
            stepDownBox = stepDownBox.offset(0.0, 0.0, stepDownZCollision);
            AxisAlignedBB steppedBox;
            double collisionBetweenSteps;
            // Of the two raised candidates, the one covering the larger horizontal distance wins.
            // It is then pushed back down by up to its raise, and y is the raise plus that push.
            if (stepUpXCollision * stepUpXCollision + stepUpZCollision * stepUpZCollision > stepDownXCollision * stepDownXCollision + stepDownZCollision * stepDownZCollision) {
                x = stepUpXCollision;
                z = stepUpZCollision;
                collisionBetweenSteps = -stepUpCollision;
                steppedBox = stepUpBox;
            } else {
                x = stepDownXCollision;
                z = stepDownZCollision;
                collisionBetweenSteps = -stepDownCollision;
                steppedBox = stepDownBox;
            }
            for (final AxisAlignedBB other : collidingBoundingBoxes) {
                collisionBetweenSteps = other.calculateYOffset(steppedBox, collisionBetweenSteps);
            }
            // E.g. with step height 0.6 and a 0.5-high slab ahead: raised 0.6, full horizontal
            // move, pushed back down 0.1, so y is 0.5.
            y = steppedBox.minY - oldAABB.minY + collisionBetweenSteps;
            // If the unstepped result covers at least as much horizontal distance, it is kept and
            // the step is discarded.
            if (cacheXCollision * cacheXCollision + cacheZCollision * cacheZCollision >= x * x + z * z) {
                x = cacheXCollision;
                y = cacheYCollision;
                z = cacheZCollision;
            }
        }
        return new Vec3(x, y, z);
    }

    private void resetFallDistance() {
        this.fallDistance = 0.0;
    }

    /**
     * Checks only the block containing the position, that is, at the feet.
     */
    private boolean isInWeb() {
        return getBlockStateAt(VecUtils.toBlockPos(this.position)).getBlock() == Blocks.web;
    }

    /**
     * The disable flag overrides; otherwise clipping applies while sneaking or with safe walk on.
     */
    private boolean shouldClipEdge() {
        return !simulatedPlayerInput.isEdgeClipDisabled() && (simulatedPlayerInput.inputFlags.shift() || simulatedPlayerInput.isSafeWalk());
    }

    private float getMoveSpeed() {
        return entityPlayer.getAIMoveSpeed();
    }

    /**
     * Outside ladders and vines the velocity is returned unchanged; on them fall distance resets,
     * horizontal speed is clamped to ±0.15 and descent is limited to 0.15, e.g. y -0.3 becomes
     * -0.15, or 0 when sneaking.
     */
    private Vec3 clampVelocity(Vec3 velocity) {
        if (!isOnLadder()) {
            return velocity;
        }

        this.resetFallDistance();

        double motionX = MathHelper.clamp_double(velocity.xCoord, -0.15000000596046448, 0.15000000596046448);
        double motionZ = MathHelper.clamp_double(velocity.zCoord, -0.15000000596046448, 0.15000000596046448);
        double motionY = Math.max(velocity.yCoord, -0.15000000596046448);

        if (motionY < 0.0 && simulatedPlayerInput.inputFlags.shift()) {
            motionY = 0;
        }

        return new Vec3(motionX, motionY, motionZ);
    }

    private boolean isOnLadder() {
        // Looks at the block at foot level under the player's x and z.
        Block block = getBlockStateAt(new BlockPos(MathHelper.floor_double(this.position.xCoord), MathHelper.floor_double(this.axisAlignedBB.minY), MathHelper.floor_double(this.position.zCoord))).getBlock();
        return block == Blocks.ladder || block == Blocks.vine;
    }

    private float getAirSpeed() {
        float speed = 0.02F;

        // Uses the input's sprint state, not the sprinting field that jump reads: 0.02 becomes
        // 0.026 while sprinting.
        if (simulatedPlayerInput.isSprinting()) {
            speed = (float) (speed + speed * 0.3D);
        }

        return speed;
    }

    private boolean isInWater() {
        // The box is narrowed vertically by 0.4 and by 0.001 on every side before testing for
        // water.
        return getWorld().isMaterialInBB(axisAlignedBB.expand(0, -0.4000000059604645, 0).contract(0.001, 0.001, 0.001), Material.water);
    }

    private boolean isInLava() {
        // Lava is tested with the box also narrowed by 0.1 on x and z.
        return getWorld().isMaterialInBB(axisAlignedBB.expand(-0.10000000149011612, -0.4000000059604645, -0.10000000149011612), Material.lava);
    }

    private boolean canOffsetBy(double x, double y, double z) {
        AxisAlignedBB newAxisAlignedBB;
        // False when the moved box would hit any block box or contain any liquid.
        if (!isFree(newAxisAlignedBB = axisAlignedBB.offset(x, y, z)) || getWorld().isAnyLiquid(newAxisAlignedBB)) {
            return false;
        }
        return true;

    }

    private IBlockState getBlockStateBelow() {
        // One block below the block holding the box's bottom.
        return getBlockStateAt(new BlockPos(MathHelper.floor_double(this.position.xCoord), MathHelper.floor_double(this.axisAlignedBB.minY) - 1, MathHelper.floor_double(this.position.zCoord)));
    }

    private IBlockState getBlockStateAt(BlockPos position) {
        return getWorld().getBlockState(position);
    }

    private boolean isFree(AxisAlignedBB axisAlignedBB) {
        // True when no collision boxes overlap the given box.
        if(getWorld().getCollidingBoundingBoxes(entityPlayer, axisAlignedBB).isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * The new instance shares the same entity and input objects, so ticking either one calls
     * update on that input; clippedByEdge and ticksExisted restart at false and 0.
     */
    public SimulatedPlayer copy() {
        return new SimulatedPlayer(entityPlayer, simulatedPlayerInput, this.position, this.velocity, this.axisAlignedBB, this.rotationYaw, this.rotationPitch, this.sprinting, this.fallDistance,
                this.jumpTicks, this.jumping, this.onGround, this.collidedHorizontally, this.collidedVertically);
    }

    public static SimulatedPlayer fromLocalPlayer(SimulatedPlayerInput simulatedPlayerInput) {
        EntityPlayer entityPlayer = mc.thePlayer;
        // Starts from the local player's motion as read by PlayerUtils.getMotion.
        return create(entityPlayer, simulatedPlayerInput, PlayerUtils.getMotion(entityPlayer));
    }

    public static SimulatedPlayer fromPlayer(EntityPlayer entityPlayer, SimulatedPlayerInput simulatedPlayerInput) {
        // Velocity is the last tick's displacement, the current position minus the previous one.
        return create(entityPlayer, simulatedPlayerInput, PlayerUtils.getPosition(entityPlayer).subtract(PlayerUtils.getPrevPosition(entityPlayer)));
    }

    /**
     * jumpTicks starts at 0; jumping is read from the movement input only for a client player
     * whose input is set, and is false otherwise.
     */
    private static SimulatedPlayer create(EntityPlayer entityPlayer, SimulatedPlayerInput simulatedPlayerInput, Vec3 velocity) {
        return new SimulatedPlayer(
                entityPlayer,
                simulatedPlayerInput,
                PlayerUtils.getPosition(entityPlayer),
                velocity,
                entityPlayer.getEntityBoundingBox(),
                entityPlayer.rotationYaw,
                entityPlayer.rotationPitch,
                entityPlayer.isSprinting(),
                entityPlayer.fallDistance,
                0,
                (entityPlayer instanceof EntityPlayerSP) && ((EntityPlayerSP) entityPlayer).movementInput != null && ((EntityPlayerSP) entityPlayer).movementInput.jump,
                entityPlayer.onGround,
                entityPlayer.isCollidedHorizontally,
                entityPlayer.isCollidedVertically
                );
    }

    @Override
    public Vec3 pos() {
        return position;
    }

    private World getWorld() {
        // Read from the entity on each call, so the world the player is in now is the one used.
        return entityPlayer.worldObj;
    }
}
