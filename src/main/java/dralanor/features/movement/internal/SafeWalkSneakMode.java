/*
 * Handles each movement input when a grounded, non-sneaking player's next step is unsafe. It then
 * starts a keep window and a sneak window, each of random length. During the keep window, input is
 * stopped, reversed, or steered toward the last grounded block center. The check distance is a
 * value rolled from the distance range, rolled again at each new keep window and on reset. The two
 * countdowns and the last center carry across ticks, and reset clears all three.
 */
package dralanor.features.movement.internal;

import meteordevelopment.orbit.EventHandler;

import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;

import dralanor.configuration.internal.MovementInputEvent;
import dralanor.core.MinecraftAccess;
import dralanor.history.ModeOption;
import dralanor.history.RangeRoll;
import dralanor.history.internal.BooleanSetting;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.RangeSetting;
import dralanor.movement.MovementPredictor;
import dralanor.movement.SimulatedTickState;
import dralanor.utilities.EdgeCollision;
import dralanor.utilities.MovementInputState;
import dralanor.utilities.PlayerUtils;
import dralanor.utilities.VecUtils;

public class SafeWalkSneakMode extends ModeOption implements MinecraftAccess {
    public EnumSetting<EdgeAction> mode = new EnumSetting<>("Mode", EdgeAction.STOP);
    /**
     * This is a cap for the safety check, which uses the smaller of the current horizontal speed
     * and the rolled value.
     */
    public RangeSetting rangeSetting = RangeSetting.of("Distance", 0.1D, 0.15D, 0.05D, 0.5D);
    public RangeSetting ticks = RangeSetting.ofInt("Keep", 1, 2, 1, 20).withSuffix(" ticks");
    public RangeSetting sneakTicks = RangeSetting.ofInt("Sneak", 0, 0, 0, 20).withSuffix(" ticks");
    public BooleanSetting jump = new BooleanSetting("Jump", false);

    /**
     * These count the ticks left to override movement input and the ticks left to force sneaking.
     */
    private transient int keepTicksLeft;
    private transient int sneakTicksLeft;
    private transient Vec3 lastEdge;

    private final transient RangeRoll rangeRoll = new RangeRoll(this.rangeSetting);

    public SafeWalkSneakMode() {
        super("On edge");
    }

    @Override
    protected void reset() {
        this.lastEdge = null;
        this.keepTicksLeft = 0;
        this.sneakTicksLeft = 0;
        this.rangeRoll.reroll();
    }

    @EventHandler(priority = -100)
    private void onMovementInput(MovementInputEvent event) {
        if (mc.thePlayer == null) {
            return;
        }
        if (mc.thePlayer.onGround && !event.isSneaking()) {
            // At speed 0.3 with a roll of 0.12, the check looks 0.12 ahead, so a lower roll lets
            // the player get closer to the edge.
            if (!PlayerUtils.isMoveSafeWithState(mc.thePlayer, event.getMovementInputState(), Math.min(PlayerUtils.getHorizontalSpeed(mc.thePlayer), this.rangeRoll.getValue()))) {
                if (this.lastEdge != null) {
                    // Skip while the next predicted position is no farther from the last edge than now
                    SimulatedTickState now = MovementPredictor.INSTANCE.getPredictionTrack().getTick(1);
                    double nowDist = this.lastEdge.subtract(PlayerUtils.getPosition(mc.thePlayer)).horizontalDistanceSqr();
                    double predictionDist = this.lastEdge.subtract(now.pos()).horizontalDistanceSqr();
                    // The distances are compared squared, which keeps the same order without a
                    // square root.
                    if (predictionDist <= nowDist) {
                        return;
                    }
                }
                // A running window is not extended; a new length and a new distance roll are drawn
                // only after it has run out.
                if (this.keepTicksLeft == 0) {
                    this.rangeRoll.reroll();
                    this.keepTicksLeft = this.ticks.randomInt();
                }
                if (this.sneakTicksLeft == 0) {
                    this.sneakTicksLeft = this.sneakTicks.randomInt();
                }
            }
        }
        if (this.keepTicksLeft > 0) {
            this.keepTicksLeft--;
            if (this.mode.is(EdgeAction.INVERT)) {
                event.setMovementInputState(event.getMovementInputState().reversed());
                event.setJumping(false);
            } else if (this.mode.is(EdgeAction.CENTER) || PlayerUtils.getHorizontalSpeed(mc.thePlayer) > 0.05D) {
                // With no stored center, it falls back to the bottom center of the block the
                // player stands in.
                Vec3 center = (this.lastEdge != null) ? this.lastEdge : VecUtils.bottomCenterOf(new BlockPos(mc.thePlayer));
                float yaw = EdgeCollision.relativeYaw(center.subtract(PlayerUtils.getPosition(mc.thePlayer)), mc.thePlayer.rotationYaw);
                event.setMovementInputState(EdgeCollision.moveTowards(MovementInputState.NONE, yaw, 20.0F));
            } else if (this.mode.is(EdgeAction.STOP)) {
                event.setMovementInputState(MovementInputState.NONE);
                event.setJumping(false);
            }
            // Jumping is forced after the mode step, so it overrides the jump cancel from INVERT
            // and STOP.
            if (this.jump.getValue()) {
                event.setJumping(true);
            }
        }
        if (this.sneakTicksLeft > 0) {
            this.sneakTicksLeft--;
            event.setSneaking(true);
        }
        // Stores the block's bottom center when there is ground below. The stored value stays
        // until reset.
        Vec3 pos = VecUtils.bottomCenterOf(new BlockPos(mc.thePlayer));
        if (PlayerUtils.hasGroundBelow(mc.thePlayer, pos))
            this.lastEdge = pos;
    }
}
