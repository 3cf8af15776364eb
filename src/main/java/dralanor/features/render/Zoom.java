package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Zoom extends Module {
    public Zoom() {
        super("Zoom", "Zooms in", ModuleCategory.RENDER);
    }
}
