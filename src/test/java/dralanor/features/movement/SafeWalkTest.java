package dralanor.features.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;

import dralanor.core.OnyxClient;
import dralanor.features.movement.internal.SafeWalkSneakMode;
import dralanor.history.ModeOption;
import dralanor.history.Range;

class SafeWalkTest {
    @TempDir
    File dir;

    @Test
    void keepsThePlayerOnTheEdgeBlockInEachMode() {
        Minecraft mc = new Minecraft(dir);
        mc.startGame();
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

    private static void walkFromStart(Minecraft mc, int ticks) {
        mc.thePlayer.setPosition(0.5, 65.0, 0.5);
        Keyboard.press(Keyboard.KEY_W, 'w');
        mc.run(ticks);
    }
}
