/*
 * Declares a module that passes only its name, description and the render category to Module.
 */
package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class ESP extends Module {
    public ESP() {
        super("ESP", "Shows entities through walls", ModuleCategory.RENDER);
    }
}
