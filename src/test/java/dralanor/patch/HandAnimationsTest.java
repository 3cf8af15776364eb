package dralanor.patch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL11;

import dralanor.core.OnyxClient;
import dralanor.features.render.Animations;
import dralanor.features.render.Hand;

class HandAnimationsTest {
    @TempDir
    File dir;

    private Minecraft startWithSword() {
        Minecraft mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
        mc.thePlayer.inventory.setInventorySlotContents(0, new ItemStack(Items.diamond_sword));
        return mc;
    }

    @Test
    void handSwingGoesFromStartPoseToEndPose() {
        Minecraft mc = startWithSword();
        Hand hand = OnyxClient.moduleManager.hand;
        hand.setEnabled(true);
        hand.swingAnimation.getEnabled().setValue(true);
        hand.swingAnimation.positionX.setValue(0.5);
        hand.swingAnimation.rotationY.setValue(90);
        hand.swingAnimation.start.positionY.setValue(0.2);
        ItemRenderer renderer = mc.entityRenderer.itemRenderer;

        mc.thePlayer.swingItem();
        mc.thePlayer.swingProgress = 0.0F;
        renderer.renderItemInFirstPerson(1.0F);
        assertTrue(GL11.transforms.contains("translate 0.0 0.2 0.0"), GL11.transforms::toString);

        mc.thePlayer.swingProgress = 1.0F;
        renderer.renderItemInFirstPerson(1.0F);
        assertTrue(GL11.transforms.containsAll(List.of("translate 0.5 0.0 0.0", "rotate 90.0 0.0 1.0 0.0")), GL11.transforms::toString);
    }

    @Test
    void smoothStyleTakesTheBlockPoseAndVanillaLeavesItToTheGame() {
        Minecraft mc = startWithSword();
        KeyBinding.setKeyBindState(mc.gameSettings.keyBindUseItem.getKeyCode(), true);
        mc.runTick();
        mc.thePlayer.swingProgress = 0.25F;
        ItemRenderer renderer = mc.entityRenderer.itemRenderer;
        renderer.renderItemInFirstPerson(1.0F);
        List<String> game = List.copyOf(GL11.transforms);

        Animations animations = OnyxClient.moduleManager.animations;
        animations.setEnabled(true);
        BlockAnimations.forTest(BlockStyle.SMOOTH_13);
        renderer.renderItemInFirstPerson(1.0F);
        assertEquals("translate -0.04 0.13 0.0", GL11.transforms.get(0));

        BlockAnimations.forTest(BlockStyle.VANILLA);
        mc.runTick();
        renderer.renderItemInFirstPerson(1.0F);
        assertEquals(game, GL11.transforms);
    }
}
