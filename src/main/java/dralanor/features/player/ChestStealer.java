package dralanor.features.player;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class ChestStealer extends Module {
    public ChestStealer() {
        super("ChestStealer", "Takes the items out of chests", ModuleCategory.PLAYER);
    }
}
