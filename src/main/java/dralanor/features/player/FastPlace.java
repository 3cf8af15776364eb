package dralanor.features.player;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class FastPlace extends Module {
    public FastPlace() {
        super("FastPlace", "Removes the delay between block placements", ModuleCategory.PLAYER);
    }
}
