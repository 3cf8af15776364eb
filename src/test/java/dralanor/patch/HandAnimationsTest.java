/*
 * Drives one game through ticks and frames with simulated LWJGL input, then draws the first-person
 * hand and matches the transforms GL11.transforms lists as text. The checks cover the Hand swing
 * poses, the Animations block styles and the recorder screen that edits a pose. All tests share
 * the one game and the client's modules, so each turns off what it turned on. The checks rely on
 * the list holding what the latest render issued.
 */
package dralanor.patch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

import dralanor.core.OnyxClient;
import dralanor.features.render.Animations;
import dralanor.features.render.Hand;
import dralanor.ui.internal.SettingControl;
import dralanor.ui.internal.SettingList;

class HandAnimationsTest {
    @TempDir
    static File dir;
    private static Minecraft mc;

    // One game per class: the client binds to the first game it sees.
    @BeforeAll
    static void startWithSword() {
        mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
        // Slot 0 is the hotbar slot held by default, so each render here draws a sword.
        mc.thePlayer.inventory.setInventorySlotContents(0, new ItemStack(Items.diamond_sword));
    }

    /** Points at (x, y) of the open screen and lets a tick and a frame see the pointer there. */
    private static void pointAt(float x, float y) {
        // GUI coordinates become pixels through the scale factor, and y is flipped because LWJGL
        // counts mouse y up from the bottom of the display.
        int pixels = new ScaledResolution(mc).getScaleFactor();
        Mouse.setCursorPosition(Math.round(x * pixels), mc.displayHeight - Math.round(y * pixels));
        mc.run(1);
    }

    private static void click(float x, float y) {
        pointAt(x, y);
        Mouse.setButton(0, true);
        // Press and release fall in separate ticks, so the screen sees a whole click.
        mc.run(1);
        Mouse.setButton(0, false);
        mc.run(1);
    }

    @Test
    void handSwingGoesFromStartPoseToEndPose() {
        Hand hand = OnyxClient.moduleManager.hand;
        hand.setEnabled(true);
        hand.swingAnimation.getEnabled().setValue(true);
        hand.swingAnimation.positionX.setValue(0.5);
        hand.swingAnimation.rotationY.setValue(90);
        hand.swingAnimation.start.positionY.setValue(0.2);
        ItemRenderer renderer = mc.entityRenderer.itemRenderer;

        mc.thePlayer.swingItem();
        // At progress 0 only the start pose shows, with its Y offset of 0.2. At progress 1 the end
        // pose's X offset of 0.5 and its 90 degree turn about Y show instead.
        mc.thePlayer.swingProgress = 0.0F;
        renderer.renderItemInFirstPerson(1.0F);
        assertTrue(GL11.transforms.contains("translate 0.0 0.2 0.0"), GL11.transforms::toString);

        mc.thePlayer.swingProgress = 1.0F;
        renderer.renderItemInFirstPerson(1.0F);
        assertTrue(GL11.transforms.containsAll(List.of("translate 0.5 0.0 0.0", "rotate 90.0 0.0 1.0 0.0")), GL11.transforms::toString);
        hand.setEnabled(false);
    }

    @Test
    void smoothStyleTakesTheBlockPoseAndVanillaLeavesItToTheGame() {
        KeyBinding.setKeyBindState(mc.gameSettings.keyBindUseItem.getKeyCode(), true);
        // Holding use with a sword blocks; the tick lets the player take up the held key before
        // the hand is drawn.
        mc.runTick();
        mc.thePlayer.swingProgress = 0.25F;
        ItemRenderer renderer = mc.entityRenderer.itemRenderer;
        renderer.renderItemInFirstPerson(1.0F);
        // A copy of the game's own output with Animations off, kept because later renders refill
        // the list.
        List<String> game = List.copyOf(GL11.transforms);

        Animations animations = OnyxClient.moduleManager.animations;
        animations.setEnabled(true);
        BlockAnimations.forTest(BlockStyle.SMOOTH_13);
        renderer.renderItemInFirstPerson(1.0F);
        assertEquals("translate -0.04 0.13 0.0", GL11.transforms.get(0));

        BlockAnimations.forTest(BlockStyle.VANILLA);
        // With the VANILLA style and a tick passed, the hand must be drawn exactly as the game
        // drew it.
        mc.runTick();
        renderer.renderItemInFirstPerson(1.0F);
        assertEquals(game, GL11.transforms);
        animations.setEnabled(false);
        // Releasing use and ticking ends the blocking, so the shared game is not left blocking for
        // other tests.
        KeyBinding.setKeyBindState(mc.gameSettings.keyBindUseItem.getKeyCode(), false);
        mc.runTick();
    }

    @Test
    void recorderSetsThePickedPoseFromItsSliderAndTheNextSwingUsesIt() throws ReflectiveOperationException {
        Hand hand = OnyxClient.moduleManager.hand;
        hand.setEnabled(true);
        hand.swingAnimation.getEnabled().setValue(true);
        hand.swingAnimation.record.run();
        assertInstanceOf(AnimationRecorderScreen.class, mc.currentScreen);
        // A frame lets the new screen lay out before its rows are clicked.
        mc.run(1);
        // Start is the left of the pose row (y 52 to 82), Position the left of the channel row (y 90 to 120).
        click(40, 67);
        click(40, 105);

        // settingList is private, so reflection reads the sliders the screen shows for the picked
        // pose and channel.
        Field field = AnimationRecorderScreen.class.getDeclaredField("settingList");
        field.setAccessible(true);
        // The second slider is Y; it is dragged from the middle of the -2 to 2 track, inset 3 on each side, to three quarters along.
        SettingControl slider = ((SettingList) field.get(mc.currentScreen)).getSettingControls().get(1);
        float y = slider.getY() + slider.getHeight() - 4;
        // Pressing at the middle of the -2 to 2 track and releasing at three quarters gives -2 +
        // 0.75 × 4 = 1.0.
        pointAt(slider.getX() + 3 + (slider.getWidth() - 6) * 0.5F, y);
        Mouse.setButton(0, true);
        pointAt(slider.getX() + 3 + (slider.getWidth() - 6) * 0.75F, y);
        Mouse.setButton(0, false);
        mc.run(1);
        assertEquals(1.0, hand.swingAnimation.start.positionY.getValue());

        Keyboard.press(Keyboard.KEY_ESCAPE, '\0');
        mc.run(1);
        Keyboard.release(Keyboard.KEY_ESCAPE);
        assertNull(mc.currentScreen);
        // With the recorder closed by Esc, a swing at progress 0 draws the start pose with its new
        // Y offset of 1.0.
        mc.thePlayer.swingItem();
        mc.thePlayer.swingProgress = 0.0F;
        mc.entityRenderer.itemRenderer.renderItemInFirstPerson(1.0F);
        assertTrue(GL11.transforms.contains("translate 0.0 1.0 0.0"), GL11.transforms::toString);
        hand.setEnabled(false);
    }
}
