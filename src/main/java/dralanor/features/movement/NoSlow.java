package dralanor.features.movement;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class NoSlow extends Module {
    public NoSlow() {
        super("NoSlow", "Removes the slowdown of using items", ModuleCategory.MOVEMENT);
    }
}
