package dralanor.features.player;

import java.util.List;

import meteordevelopment.orbit.EventHandler;

import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;

import dralanor.configuration.internal.MovementInputEvent;
import dralanor.events.RotationFixMode;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.features.movement.SafeWalk;
import dralanor.features.player.internal.internal.ScaffoldStrafe;
import dralanor.history.ModeOption;
import dralanor.history.ModeSetting;
import dralanor.interaction.BlockUtils;
import dralanor.interaction.internal.AimPointOption;
import dralanor.interaction.internal.BlockPlacementContext;
import dralanor.interaction.internal.CenterAimPoint;
import dralanor.interaction.internal.EyePosition;
import dralanor.interaction.internal.PlacementResult;
import dralanor.interaction.internal.PlacementSearchPattern;
import dralanor.interaction.internal.PlacementSolver;
import dralanor.movement.MovementPredictor;
import dralanor.movement.PredictionTrack;
import dralanor.protocol.RotationHandler;
import dralanor.protocol.RotationRequest;
import dralanor.utilities.HotbarManager;
import dralanor.utilities.RayTraceUtils;
import dralanor.utilities.RotationRequester;
import dralanor.utilities.UtilitySupportPriority;
import dralanor.utilities.VecUtils;

public class Scaffold extends Module implements RotationRequester {
    public static final Scaffold INSTANCE = new Scaffold();

    /**
     * Keeps the player on the edge until the block is down.
     */
    public ModeSetting<ModeOption> safeWalk = SafeWalk.createModeSetting("SafeWalk");
    public ScaffoldStrafe strafe = ScaffoldStrafe.INSTANCE;

    /**
     * The placement the rotation served this tick was requested for.
     */
    private transient PlacementResult placement;

    private Scaffold() {
        super("Scaffold", "Places blocks under you", ModuleCategory.PLAYER);
    }

    @Override
    public boolean isToggled() {
        return isEnabled();
    }

    @Override
    protected void onDisable() {
        placement = null;
        HotbarManager.INSTANCE.release(this);
    }

    /**
     * Runs after the predictor has built this tick's track. Places where the rotation requested
     * last tick points, then solves for the block under the position after next, aimed from the
     * next position, where the player will be when that rotation is served.
     */
    @EventHandler(priority = -200)
    private void onMovementInput(MovementInputEvent event) {
        if (mc.thePlayer == null) {
            return;
        }
        int slot = findBlockSlot();
        if (slot == -1) {
            placement = null;
            HotbarManager.INSTANCE.release(this);
            return;
        }
        HotbarManager.INSTANCE.requestSlot(this, slot, UtilitySupportPriority.HIGH);

        if (placement != null) {
            MovingObjectPosition hit = RayTraceUtils.rayTraceReach(RayTraceUtils.getCurrentAngles());
            if (placement.matchesHit(hit)) {
                BlockUtils.placeBlock(hit);
            }
        }

        PredictionTrack track = MovementPredictor.INSTANCE.getPredictionTrack();
        BlockPlacementContext context = new BlockPlacementContext(PlacementSearchPattern.createDefault(), new AimPointOption(CenterAimPoint.INSTANCE, true),
                mc.thePlayer.inventory.getStackInSlot(slot), new EyePosition(track.getTick(1).pos()));
        placement = PlacementSolver.solve(VecUtils.offsetFloor(track.getTick(2).pos(), 0, -1, 0), context);
        if (placement != null) {
            RotationHandler.INSTANCE.request(this, new RotationRequest(placement.rotation(), null, List.of(), 1, 180.0F, false, RotationFixMode.OFF, null), UtilitySupportPriority.HIGH);
        }
    }

    /**
     * The first hotbar slot holding blocks, or -1.
     */
    private int findBlockSlot() {
        for (int i = 0; i < 9; i++) {
            ItemStack stack = mc.thePlayer.inventory.getStackInSlot(i);
            if (stack != null && stack.stackSize > 0 && stack.getItem() instanceof ItemBlock) {
                return i;
            }
        }
        return -1;
    }
}
