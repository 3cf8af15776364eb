package dralanor.features.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.C03PacketPlayer;
import net.minecraft.util.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;

import dralanor.utilities.HotbarManager;

class ScaffoldTest {
    @TempDir
    File dir;

    @Test
    void placesHotbarBlocksUnderThePlayerWalkingOffAnEdge() {
        Minecraft mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
        mc.theWorld.setBlockState(new BlockPos(0, 64, 0), Blocks.stone.getDefaultState());
        mc.theWorld.setBlockState(new BlockPos(1, 64, 0), Blocks.stone.getDefaultState());
        mc.thePlayer.setPosition(0.5, 65.0, 0.5);
        mc.thePlayer.rotationYaw = -90.0F;
        Scaffold.INSTANCE.setEnabled(true);
        Keyboard.press(Keyboard.KEY_W, 'w');

        // No blocks in the hotbar: nothing is placed.
        mc.run(30);
        assertSame(Blocks.air, mc.theWorld.getBlockState(new BlockPos(2, 64, 0)).getBlock());

        ItemStack blocks = new ItemStack(new ItemBlock(Blocks.stone), 16);
        mc.thePlayer.inventory.mainInventory[3] = blocks;
        mc.run(40);
        Keyboard.release(Keyboard.KEY_W);

        assertEquals(3, HotbarManager.INSTANCE.getActiveSlot());
        assertEquals(0, mc.thePlayer.inventory.currentItem);
        assertSame(Blocks.stone, mc.theWorld.getBlockState(new BlockPos(2, 64, 0)).getBlock());
        assertSame(Blocks.stone, mc.theWorld.getBlockState(new BlockPos(3, 64, 0)).getBlock());
        assertTrue(blocks.stackSize < 16);
        assertTrue(mc.thePlayer.posX > 3.0, "walked on: " + mc.thePlayer.posX);
        assertEquals(65.0, mc.thePlayer.posY);
        // The movement packets carry the rotation Scaffold asked for, down at the block; the player's own stays.
        assertTrue(mc.thePlayer.sendQueue.getNetworkManager().sentPackets.stream().flatMap(List::stream)
                .anyMatch(packet -> packet instanceof C03PacketPlayer look && look.getRotating() && look.getPitch() > 45.0F));
        assertEquals(0.0F, mc.thePlayer.rotationPitch);
    }
}
