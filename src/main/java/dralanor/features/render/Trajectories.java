package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class Trajectories extends Module {
    public Trajectories() {
        super("Trajectories", "Shows where projectiles land", ModuleCategory.RENDER);
    }
}
