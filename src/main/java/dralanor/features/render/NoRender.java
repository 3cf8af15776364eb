/*
 * Holds two off-by-default switches for interface parts and answers whether a given part is
 * hidden.
 */
package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.BooleanSetting;

public class NoRender extends Module {
    public final BooleanSetting bossBar = new BooleanSetting("Boss bar", false);
    public final BooleanSetting scoreboard = new BooleanSetting("Scoreboard", false);

    public NoRender() {
        super("NoRender", "Hides parts of the interface", ModuleCategory.RENDER);
    }

    /**
     * Whether a part is hidden: it is ticked and the module is on.
     */
    public boolean isHidden(BooleanSetting part) {
        // Both must be true, so a ticked part shows while the module is off; example: module off
        // with bossBar ticked gives false.
        return isEnabled() && part.isEnabled();
    }
}
