package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class CapeChanger extends Module {
    public CapeChanger() {
        super("CapeChanger", "Gives you a custom cape", ModuleCategory.RENDER);
    }
}
