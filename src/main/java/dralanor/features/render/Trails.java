package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Trails extends Module {
    public Trails() {
        super("Trails", "Draws a trail behind you", ModuleCategory.RENDER);
    }
}
