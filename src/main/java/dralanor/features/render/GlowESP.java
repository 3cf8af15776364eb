package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class GlowESP extends Module {
    public GlowESP() {
        super("GlowESP", "Makes entities glow", ModuleCategory.RENDER);
    }
}
