package dralanor.features.combat;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class BedDefender extends Module {
    public BedDefender() {
        super("BedDefender", "Covers your bed with blocks", ModuleCategory.COMBAT);
    }
}
