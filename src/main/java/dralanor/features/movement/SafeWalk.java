/*
 * Builds the module's mode choice between doing nothing, always-safe movement, and a reaction at
 * edges, with always-safe as the default.
 */
package dralanor.features.movement;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.features.movement.internal.Safe;
import dralanor.features.movement.internal.SafeWalkSneakMode;
import dralanor.history.ModeOption;
import dralanor.history.ModeSetting;
import dralanor.history.NoneMode;

public class SafeWalk extends Module {
    /**
     * It is static and takes a name, so the same option list can be built apart from this module;
     * each call creates new option objects.
     */
    public static ModeSetting<ModeOption> createModeSetting(String name) {
        // The same Safe instance is the default and also listed as an option
        Safe safe = new Safe();
        return new ModeSetting<>(
            name,
            safe,
            new NoneMode(),
            safe,
            new SafeWalkSneakMode()
        );
    }

    public ModeSetting<ModeOption> modeSetting;

    public SafeWalk() {
        super("SafeWalk", "Prevents you from falling down as if you were sneaking", ModuleCategory.MOVEMENT);

        modeSetting = createModeSetting("Mode");
    }
}
