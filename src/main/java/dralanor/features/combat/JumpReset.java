package dralanor.features.combat;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class JumpReset extends Module {
    public JumpReset() {
        super("JumpReset", "Jumps when you are hit to take less knockback", ModuleCategory.COMBAT);
    }
}
