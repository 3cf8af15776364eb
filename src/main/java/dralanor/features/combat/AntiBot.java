package dralanor.features.combat;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class AntiBot extends Module {
    public AntiBot() {
        super("AntiBot", "Ignores bots that servers use to catch cheats", ModuleCategory.COMBAT);
    }
}
