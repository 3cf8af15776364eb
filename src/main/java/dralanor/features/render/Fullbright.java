/*
 * Declares a module that passes only its name, description and the render category to Module, with
 * no further behaviour.
 */
package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Fullbright extends Module {
    public Fullbright() {
        super("Fullbright", "Lights up the world", ModuleCategory.RENDER);
    }
}
