/*
 * Holds the sprint key on every run tick while the module is enabled; on disable it releases the
 * key and ends the player's sprint.
 */
package dralanor.features.movement;

import meteordevelopment.orbit.EventHandler;

import dralanor.configuration.internal.RunTickEvent;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class AutoSprint extends Module {
    public AutoSprint() {
        super("AutoSprint", "Automatically sprints for you", ModuleCategory.MOVEMENT);
    }

    @Override
    protected void onDisable() {
        mc.gameSettings.keyBindSprint.setPressed(false);

        // The key is released even without a player, but the sprint flag is cleared only when a
        // player exists.
        if (mc.thePlayer != null) {
            mc.thePlayer.setSprinting(false);
        }
    }

    @EventHandler
    public void onRunTick(RunTickEvent event) {
        mc.gameSettings.keyBindSprint.setPressed(true);
    }
}
