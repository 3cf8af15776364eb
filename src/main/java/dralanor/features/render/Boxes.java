package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Boxes extends Module {
    public Boxes() {
        super("Boxes", "Draws boxes around entities", ModuleCategory.RENDER);
    }
}
