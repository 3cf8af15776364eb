package dralanor.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import com.google.gson.JsonArray;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dralanor.configuration.internal.PreTickEvent;
import dralanor.configuration.internal.SafeWalkEvent;
import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleManager;
import dralanor.features.ModuleState;
import dralanor.features.movement.internal.EdgeAction;
import dralanor.features.movement.internal.SafeWalkSneakMode;
import dralanor.features.player.Scaffold;
import dralanor.history.internal.NumberSetting;
import dralanor.history.internal.RangeSetting;
import dralanor.patch.InventoryEngine.KeepItem;

class SettingsTest {
    private static Minecraft mc;
    private static ModuleManager modules;

    // One game per class: the client binds to the first game it sees.
    @BeforeAll
    static void start(@TempDir File dir) {
        mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(new WorldClient());
        modules = OnyxClient.moduleManager;
    }

    @Test
    void numbersAndRangesClampAndSnapToTheStepCountedFromMin() {
        NumberSetting number = new NumberSetting("Number", 1, 0.3, 5, 0.5);
        number.setValue(1.0);
        assertEquals(0.8, number.getValue());
        number.setValue(9);
        assertEquals(5, number.getValue());
        number.setValue(-2);
        assertEquals(0.3, number.getValue());

        RangeSetting whole = RangeSetting.ofInt("Whole", 2, 5, 1, 10);
        whole.setValue(new Range(12, 3.4));
        assertEquals(new Range(3, 10), new Range(whole.getLow(), whole.getHigh()));
        RangeSetting free = RangeSetting.of("Free", 0.1, 0.2, 0.05, 0.5);
        free.setLow(0.1234);
        assertEquals(0.12, free.getLow());
    }

    @Test
    void aRollDrawsAgainWheneverItsRangeChangesAndStaysWholeForIntegerRanges() {
        RangeSetting ticks = RangeSetting.ofInt("Ticks", 1, 2, 1, 20);
        RangeRoll roll = new RangeRoll(ticks);
        ticks.setValue(new Range(7, 7));
        assertEquals(7, roll.getValue());
        ticks.setValue(new Range(1, 9));
        for (int i = 0; i < 20; i++) {
            roll.reroll();
            assertEquals(Math.rint(roll.getValue()), roll.getValue());
        }
    }

    private static String state(List<Module> touched) {
        JsonArray state = new JsonArray();
        for (Module module : touched) {
            state.add(module.getBind().toJson());
            for (Setting setting : module.getSettings()) state.add(setting.toJson());
        }
        return state.toString();
    }

    @Test
    void aConfigBringsBackModesTheirOptionsGroupSwitchesSelectionsTextColourAndBindMode() {
        List<Module> touched = List.of(modules.safeWalk, modules.customGui, modules.inventoryManager, modules.capeChanger);
        SafeWalkSneakMode onEdge = (SafeWalkSneakMode) modules.safeWalk.modeSetting.getSettings().get(2);
        onEdge.select();
        onEdge.mode.setValue(EdgeAction.INVERT);
        onEdge.ticks.setValue(new Range(3, 4));
        modules.customGui.hotbar.getEnabled().setValue(false);
        modules.inventoryManager.keepItems.toggle(KeepItem.BOW);
        modules.inventoryManager.hotbar.setValue("@AXE");
        modules.capeChanger.color.setValue(0xFF123456);
        modules.safeWalk.getBindMode().setValue(ModuleState.HOLD);
        String saved = state(touched);
        assertTrue(OnyxClient.configManager.save("A"));

        ((ModeOption) modules.safeWalk.modeSetting.getSettings().get(1)).select();
        onEdge.mode.setValue(EdgeAction.STOP);
        onEdge.ticks.setValue(new Range(1, 2));
        modules.customGui.hotbar.getEnabled().setValue(true);
        modules.inventoryManager.keepItems.toggle(KeepItem.BOW);
        modules.inventoryManager.hotbar.setValue("");
        modules.capeChanger.color.setValue(0xFF000000);
        modules.safeWalk.getBindMode().setValue(ModuleState.TOGGLE);
        assertNotEquals(saved, state(touched));

        assertTrue(OnyxClient.configManager.load("A"));
        assertEquals(saved, state(touched));
    }

    private static boolean safe() {
        return OnyxClient.EVENT_BUS.post(new SafeWalkEvent()).isSafe();
    }

    /** Strafing with no key held stops the player's sideways motion. */
    private static double motionAfterPreTick() {
        mc.thePlayer.motionX = 0.3;
        OnyxClient.EVENT_BUS.post(new PreTickEvent());
        return mc.thePlayer.motionX;
    }

    @Test
    void theSelectedOptionAndASwitchedOnGroupHandleEventsOnlyWhileTheirModuleIsOn() {
        ((ModeOption) modules.safeWalk.modeSetting.getSettings().get(1)).select();
        assertFalse(safe());
        modules.safeWalk.setEnabled(true);
        assertTrue(safe());
        modules.safeWalk.setEnabled(false);
        assertFalse(safe());

        Scaffold scaffold = Scaffold.INSTANCE;
        scaffold.setEnabled(true);
        assertEquals(0.3, motionAfterPreTick());
        scaffold.strafe.getEnabled().setValue(true);
        assertEquals(0.0, motionAfterPreTick());
        scaffold.setEnabled(false);
        assertEquals(0.3, motionAfterPreTick());
    }
}
