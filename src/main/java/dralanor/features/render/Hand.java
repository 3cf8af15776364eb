/*
 * Declares a module that owns the swing animation section as a final field, so those settings
 * belong to this module.
 */
package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Hand extends Module {
    public final SwingAnimation swingAnimation = new SwingAnimation();

    public Hand() {
        super("Hand", "Changes how your hand swings", ModuleCategory.RENDER);
    }
}
