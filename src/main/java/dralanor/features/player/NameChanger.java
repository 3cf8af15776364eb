package dralanor.features.player;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class NameChanger extends Module {
    public NameChanger() {
        super("NameChanger", "Changes your name on your screen", ModuleCategory.PLAYER);
    }
}
