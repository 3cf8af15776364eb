package dralanor.features.player;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.MultiEnumSetting;
import dralanor.history.internal.TextSetting;
import dralanor.patch.InventoryEngine;
import dralanor.patch.InventoryEngine.KeepItem;
import dralanor.patch.InventoryEngine.KeepMaterial;

/**
 * The work is done by the engine chosen here; patch/InventoryOptimizer is the Optimized one.
 */
public class InventoryManager extends Module {
    public final EnumSetting<InventoryEngine> engine = new EnumSetting<>("Engine", InventoryEngine.OPTIMIZED);
    public final MultiEnumSetting<KeepItem> keepItems = new MultiEnumSetting<>("Keep items", KeepItem.class, KeepItem.values());
    public final MultiEnumSetting<KeepMaterial> keepMaterials = new MultiEnumSetting<>("Keep materials", KeepMaterial.class, KeepMaterial.values());
    /**
     * One item spec (see ItemSpec) per hotbar slot, separated by commas; an empty entry leaves the
     * slot free.
     */
    public final TextSetting hotbar = new TextSetting("Hotbar", "@SWORD,@PICKAXE,@AXE,@SHOVEL");

    public InventoryManager() {
        super("InventoryManager", "Sorts your inventory and drops junk", ModuleCategory.PLAYER);
    }
}
