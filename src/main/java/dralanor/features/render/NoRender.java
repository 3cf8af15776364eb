package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class NoRender extends Module {
    public NoRender() {
        super("NoRender", "Hides parts of the interface", ModuleCategory.RENDER);
    }
}
