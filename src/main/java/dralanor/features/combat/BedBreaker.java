package dralanor.features.combat;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class BedBreaker extends Module {
    public BedBreaker() {
        super("BedBreaker", "Breaks beds around you", ModuleCategory.COMBAT);
    }
}
