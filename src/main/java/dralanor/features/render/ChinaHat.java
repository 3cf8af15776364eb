package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class ChinaHat extends Module {
    public ChinaHat() {
        super("ChinaHat", "Draws a hat on your head", ModuleCategory.RENDER);
    }
}
