package dralanor.features;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;

import dralanor.core.OnyxClient;
import dralanor.features.movement.AutoSprint;

class ModuleBindTest {
    @TempDir
    static File dir;
    static Minecraft mc;

    @BeforeAll
    static void start() {
        mc = new Minecraft(dir);
        mc.startGame();
        // Binds act in game, not on the main menu the game starts with, so join a world.
        mc.loadWorld(new WorldClient());
    }

    private static void tap(Minecraft mc, int key) {
        Keyboard.press(key, '\0');
        mc.runTick();
        mc.runTick();
        Keyboard.release(key);
        mc.runTick();
    }

    @Test
    void toggleBindTogglesOncePerPressAndAutoSprintHoldsSprint() {
        AutoSprint autoSprint = OnyxClient.moduleManager.autoSprint;
        autoSprint.getBind().bind(Keyboard.KEY_R);

        tap(mc, Keyboard.KEY_R);
        assertTrue(autoSprint.isEnabled());
        assertTrue(mc.gameSettings.keyBindSprint.isKeyDown());

        tap(mc, Keyboard.KEY_R);
        assertFalse(autoSprint.isEnabled());
        assertFalse(mc.gameSettings.keyBindSprint.isKeyDown());
    }

    @Test
    void holdBindKeepsModuleOnOnlyWhileHeld() {
        AutoSprint autoSprint = OnyxClient.moduleManager.autoSprint;
        autoSprint.getBind().bind(Keyboard.KEY_R);
        autoSprint.getBindMode().setValue(ModuleState.HOLD);

        Keyboard.press(Keyboard.KEY_R, '\0');
        mc.runTick();
        mc.runTick();
        assertTrue(autoSprint.isEnabled());
        Keyboard.release(Keyboard.KEY_R);
        mc.runTick();
        assertFalse(autoSprint.isEnabled());
        autoSprint.getBindMode().setValue(ModuleState.TOGGLE);
    }
}
