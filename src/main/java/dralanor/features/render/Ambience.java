package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Ambience extends Module {
    public Ambience() {
        super("Ambience", "Changes the time and weather you see", ModuleCategory.RENDER);
    }
}
