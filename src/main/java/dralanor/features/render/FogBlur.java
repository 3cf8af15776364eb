/*
 * Declares a module that passes only its name, description and the render category to Module.
 */
package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class FogBlur extends Module {
    public FogBlur() {
        super("FogBlur", "Blurs the fog", ModuleCategory.RENDER);
    }
}
