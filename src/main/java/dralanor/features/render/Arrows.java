package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Arrows extends Module {
    public Arrows() {
        super("Arrows", "Points arrows at players off screen", ModuleCategory.RENDER);
    }
}
