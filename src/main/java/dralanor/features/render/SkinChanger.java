package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class SkinChanger extends Module {
    public SkinChanger() {
        super("SkinChanger", "Changes your skin", ModuleCategory.RENDER);
    }
}
