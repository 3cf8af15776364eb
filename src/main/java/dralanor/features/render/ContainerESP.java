package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class ContainerESP extends Module {
    public ContainerESP() {
        super("ContainerESP", "Marks containers", ModuleCategory.RENDER);
    }
}
