package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Camera extends Module {
    public Camera() {
        super("Camera", "Changes the camera", ModuleCategory.RENDER);
    }
}
