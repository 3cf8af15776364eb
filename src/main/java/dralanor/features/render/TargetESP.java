package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class TargetESP extends Module {
    public TargetESP() {
        super("TargetESP", "Marks your target", ModuleCategory.RENDER);
    }
}
