package dralanor.features;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.multiplayer.WorldClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;

import dralanor.core.OnyxClient;
import dralanor.features.movement.AutoSprint;
import dralanor.ui.ClickGuiScreen;

class ModuleManagerTest {
    private static Minecraft mc;
    private static AutoSprint autoSprint;

    // One game per class: the client binds to the first game it sees.
    @BeforeAll
    static void start(@TempDir File dir) {
        mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
        autoSprint = OnyxClient.moduleManager.autoSprint;
        autoSprint.getBind().bind(Keyboard.KEY_R);
    }

    @Test
    void aHeldModuleLetsGoWhileAScreenIsOpenAndComesBackAfter() {
        autoSprint.getBindMode().setValue(ModuleState.HOLD);
        Keyboard.press(Keyboard.KEY_R, 'r');
        mc.run(2);
        assertTrue(autoSprint.isEnabled());
        mc.displayGuiScreen(new GuiChat());
        mc.run(1);
        assertFalse(autoSprint.isEnabled());
        mc.displayGuiScreen(null);
        mc.run(1);
        Keyboard.release(Keyboard.KEY_R);
        assertTrue(autoSprint.isEnabled());
        mc.run(1);
        autoSprint.getBindMode().setValue(ModuleState.TOGGLE);
    }

    @Test
    void aTogglePressHeldWhileAScreenOpensAndClosesCountsOnce() {
        Keyboard.press(Keyboard.KEY_R, 'r');
        mc.run(1);
        assertTrue(autoSprint.isEnabled());
        mc.displayGuiScreen(new GuiChat());
        mc.run(1);
        // Still the same press after the screen closes: it does not toggle again.
        mc.displayGuiScreen(null);
        mc.run(1);
        Keyboard.release(Keyboard.KEY_R);
        assertTrue(autoSprint.isEnabled());
        autoSprint.setEnabled(false);
        mc.run(1);
    }

    /** Held, the bind would close the screen it opened on the next tick. */
    @Test
    void theClickGuiBindTogglesEvenInHoldMode() {
        OnyxClient.moduleManager.clickGUI.getBindMode().setValue(ModuleState.HOLD);
        Keyboard.press(Keyboard.KEY_RSHIFT, '\0');
        mc.run(2);
        Keyboard.release(Keyboard.KEY_RSHIFT);
        mc.run(1);
        assertInstanceOf(ClickGuiScreen.class, mc.currentScreen);
        OnyxClient.moduleManager.clickGUI.setEnabled(false);
    }
}
