package dralanor.features.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;

import dralanor.core.OnyxClient;
import dralanor.features.movement.internal.SafeWalkSneakMode;
import dralanor.history.ModeOption;
import dralanor.history.Range;
import dralanor.movement.SimulatedPlayer;
import dralanor.movement.SimulatedPlayerInput;
import dralanor.utilities.InputFlags;
import dralanor.utilities.MovementInputState;
import dralanor.utilities.PlayerUtils;

class SafeWalkTest {
    private static Minecraft mc;
    private static final MovementInputState FORWARD = new MovementInputState(true, false, false, false);

    // One game per class: the client binds to the first game it sees.
    @BeforeAll
    static void start(@TempDir File dir) {
        mc = new Minecraft(dir);
        mc.startGame();
    }

    @Test
    void keepsThePlayerOnTheEdgeBlockInEachMode() {
        mc.loadWorld(new WorldClient());
        // Two blocks along +x; the player faces +x and walks off the far end over air.
        mc.theWorld.setBlockState(new BlockPos(0, 64, 0), Blocks.stone.getDefaultState());
        mc.theWorld.setBlockState(new BlockPos(1, 64, 0), Blocks.stone.getDefaultState());
        mc.thePlayer.rotationYaw = -90.0F;
        SafeWalk safeWalk = OnyxClient.moduleManager.safeWalk;
        safeWalk.setEnabled(true);

        // Safe (the default) stops the player on the edge.
        walkFromStart(mc, 40);
        assertEquals(65.0, mc.thePlayer.posY);
        assertTrue(mc.thePlayer.posX > 2.0 && mc.thePlayer.posX < 2.3, "at the edge: " + mc.thePlayer.posX);

        // "On edge" sneaks at the edge, and stops sneaking once the player walks back.
        SafeWalkSneakMode sneakMode = (SafeWalkSneakMode) safeWalk.modeSetting.getSettings().get(2);
        sneakMode.sneakTicks.setValue(new Range(3, 3));
        sneakMode.select();
        mc.thePlayer.setPosition(0.5, 65.0, 0.5);
        boolean sneaked = false;
        for (int i = 0; i < 40; i++) {
            mc.runTick();
            sneaked |= mc.thePlayer.isSneaking();
        }
        assertTrue(sneaked);
        assertEquals(65.0, mc.thePlayer.posY);
        Keyboard.release(Keyboard.KEY_W);
        Keyboard.press(Keyboard.KEY_S, 's');
        mc.run(10);
        Keyboard.release(Keyboard.KEY_S);
        assertFalse(mc.thePlayer.isSneaking());
        assertEquals(65.0, mc.thePlayer.posY);

        // None lets the player walk off.
        ((ModeOption) safeWalk.modeSetting.getSettings().get(0)).select();
        walkFromStart(mc, 40);
        Keyboard.release(Keyboard.KEY_W);
        assertTrue(mc.thePlayer.posY < 64.0);
    }

    // Facing +x on two blocks (x 0 to 2) with no keys held: ground and edges as their names say
    @Test
    void edgeHelpersTellGroundFromDropOffs() {
        mc.loadWorld(new WorldClient());
        mc.theWorld.setBlockState(new BlockPos(0, 64, 0), Blocks.stone.getDefaultState());
        mc.theWorld.setBlockState(new BlockPos(1, 64, 0), Blocks.stone.getDefaultState());
        EntityPlayerSP player = mc.thePlayer;
        player.rotationYaw = -90.0F;

        player.setPosition(1.0, 65.0, 0.5);
        assertTrue(PlayerUtils.hasGroundBelow(player, PlayerUtils.getPosition(player)));
        assertFalse(PlayerUtils.hasGroundBelow(player, new Vec3(3.5, 65.0, 0.5)));
        assertTrue(PlayerUtils.isMoveSafeWithState(player, FORWARD, 0.1));
        assertFalse(PlayerUtils.isAtEdge(player));

        player.setPosition(1.95, 65.0, 0.5);
        assertFalse(PlayerUtils.isMoveSafeWithState(player, FORWARD, 0.1));
        assertTrue(PlayerUtils.isAtEdge(player));
    }

    // The simulation SafeWalk predicts with steps up onto a half block, and falls back at once from a low ceiling
    @Test
    void simulatedPlayerStepsOntoHalfBlocksAndFallsFromACeiling() {
        mc.loadWorld(new WorldClient());
        Block half = new Block(Material.rock) {
            @Override
            public AxisAlignedBB getCollisionBoundingBox(World world, BlockPos pos, IBlockState state) {
                return new AxisAlignedBB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 0.5, pos.getZ() + 1);
            }
        };
        for (int x = 0; x < 6; x++) mc.theWorld.setBlockState(new BlockPos(x, 64, 0), Blocks.stone.getDefaultState());
        for (int x = 2; x < 6; x++) mc.theWorld.setBlockState(new BlockPos(x, 65, 0), half.getDefaultState());
        mc.theWorld.setBlockState(new BlockPos(0, 67, 0), Blocks.stone.getDefaultState());
        mc.thePlayer.rotationYaw = -90.0F;
        mc.thePlayer.onGround = true;

        mc.thePlayer.setPosition(1.5, 65.0, 0.5);
        SimulatedPlayer walker = SimulatedPlayer.fromLocalPlayer(new SimulatedPlayerInput(FORWARD, new InputFlags(true, false, false, false, false, false, false), false));
        for (int i = 0; i < 10; i++) walker.tick();
        assertTrue(walker.getPosition().xCoord > 2.5, "walked on: " + walker.getPosition());
        assertEquals(65.5, walker.getPosition().yCoord, 1.0E-9);

        mc.thePlayer.setPosition(0.5, 65.0, 0.5);
        SimulatedPlayer jumper = SimulatedPlayer.fromLocalPlayer(new SimulatedPlayerInput(MovementInputState.NONE, new InputFlags(false, false, false, false, true, false, false), false));
        for (int i = 0; i < 3; i++) jumper.tick();
        assertTrue(jumper.isOnGround());
        assertEquals(65.0, jumper.getPosition().yCoord, 1.0E-9);
    }

    private static void walkFromStart(Minecraft mc, int ticks) {
        mc.thePlayer.setPosition(0.5, 65.0, 0.5);
        Keyboard.press(Keyboard.KEY_W, 'w');
        mc.run(ticks);
    }
}
