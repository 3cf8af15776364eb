package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Wings extends Module {
    public Wings() {
        super("Wings", "Draws wings on your back", ModuleCategory.RENDER);
    }
}
