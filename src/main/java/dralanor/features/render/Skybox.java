/*
 * Declares a module that passes only its name, description and the render category to Module.
 */
package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Skybox extends Module {
    public Skybox() {
        super("Skybox", "Changes the sky", ModuleCategory.RENDER);
    }
}
