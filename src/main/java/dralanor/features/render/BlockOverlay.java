package dralanor.features.render;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class BlockOverlay extends Module {
    public BlockOverlay() {
        super("BlockOverlay", "Changes the outline of the block you look at", ModuleCategory.RENDER);
    }
}
