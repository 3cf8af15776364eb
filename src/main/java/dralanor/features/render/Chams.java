package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Chams extends Module {
    public Chams() {
        super("Chams", "Shows entities through walls", ModuleCategory.RENDER);
    }
}
