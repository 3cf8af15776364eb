package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Particles extends Module {
    public Particles() {
        super("Particles", "Draws particles when you hit entities", ModuleCategory.RENDER);
    }
}
