package dralanor.features.combat;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Velocity extends Module {
    public Velocity() {
        super("Velocity", "Changes the knockback you take", ModuleCategory.COMBAT);
    }
}
