/*
 * Listens for RunTickEvent and reads its settings from the InventoryManager module: the hotbar
 * layout text, the kept items and the kept materials. Each tick, the hotbar layout text is parsed
 * into specs. Armour, hotbar and junk are then tried in that order, and the first step that clicks
 * returns true, so the later steps wait for a tick with nothing left to do before them. findBest
 * is the shared search that every step uses to pick a stack.
 */
package dralanor.patch;

import java.util.function.Predicate;

import meteordevelopment.orbit.EventHandler;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;

import dralanor.configuration.internal.RunTickEvent;
import dralanor.core.MinecraftAccess;
import dralanor.core.OnyxClient;
import dralanor.events.InventoryUtils;
import dralanor.features.player.InventoryManager;
import dralanor.patch.InventoryEngine.KeepItem;
import dralanor.patch.InventoryEngine.KeepMaterial;
import dralanor.utilities.ItemSpec;

/**
 * The Optimized engine of InventoryManager. While the module is on, it makes at most one click a
 * tick in the player's own inventory, with no screen open: first the best armour is put on, then
 * the hotbar layout is filled with the best matching items, then junk is thrown out.
 */
public final class InventoryOptimizer implements MinecraftAccess {
    /**
     * The only instance, since the constructor is private.
     */
    public static final InventoryOptimizer INSTANCE = new InventoryOptimizer();

    private InventoryOptimizer() {
    }

    @EventHandler
    private void onRunTick(RunTickEvent event) {
        InventoryManager manager = OnyxClient.moduleManager.inventoryManager;
        // Also requires the engine setting to be OPTIMIZED, and does nothing while any screen is
        // open or while there is no player.
        if (!manager.isEnabled() || !manager.engine.is(InventoryEngine.OPTIMIZED) || mc.thePlayer == null || mc.currentScreen != null) return;
        ItemSpec[] layout = layout(manager);
        // Short-circuiting keeps it to one click per tick: sortHotbar runs only when no armour was
        // moved, and dropJunk only when neither of the others clicked.
        if (equipArmor() || sortHotbar(layout)) return;
        dropJunk(manager, layout);
    }

    /** The spec for each hotbar slot; null where the entry is empty or names nothing. */
    private static ItemSpec[] layout(InventoryManager manager) {
        // The limit of -1 keeps trailing empty entries, so positions line up. "sword,,blocks"
        // gives three entries with an empty middle one.
        String[] entries = manager.hotbar.getValue().split(",", -1);
        ItemSpec[] layout = new ItemSpec[InventoryUtils.HOTBAR_SIZE];
        // Entries past HOTBAR_SIZE are ignored, and missing entries leave null.
        for (int i = 0; i < layout.length && i < entries.length; i++) layout[i] = ItemSpec.parse(entries[i]);
        return layout;
    }

    private static boolean equipArmor() {
        // Goes through the four armour types in turn, and the first type that needs a change is
        // the only one handled this tick.
        for (int type = 0; type < 4; type++) {
            // Copied into an effectively final local for the lambda.
            int armorType = type;
            // Searched with no claimed slots, so a piece anywhere in the hotbar or storage grid
            // counts.
            int best = findBest(stack -> InventoryUtils.getArmorType(stack) == armorType, null, 0);
            int armorSlot = InventoryUtils.getContainerSlot(type);
            ItemStack worn = InventoryUtils.getStackInSlot(armorSlot);
            // Only a strictly higher score acts, so an equal piece is left in place.
            if (best < 0 || InventoryUtils.getArmorScore(InventoryUtils.getStackInSlot(best)) <= InventoryUtils.getArmorScore(worn)) continue;
            // The worse piece is thrown out first, so the quick move then finds the armour slot free.
            if (worn != null) InventoryUtils.dropSlot(armorSlot);
            else InventoryUtils.quickMoveSlot(best);
            return true;
        }
        return false;
    }

    private static boolean sortHotbar(ItemSpec[] layout) {
        // Entries are handled in layout order, and each earlier one can claim its slot before
        // later ones search.
        for (int i = 0; i < layout.length; i++) {
            ItemSpec spec = layout[i];
            if (spec == null) continue;
            int target = InventoryUtils.HOTBAR_START + i;
            // Passing i as claimed skips the slots of earlier entries that already hold their
            // item. If entries 0 and 1 both name swords, entry 1 cannot take the sword already
            // sitting in slot 0.
            int best = findBest(spec::matches, layout, i);
            if (best < 0 || best == target) continue;
            ItemStack current = InventoryUtils.getStackInSlot(target);
            // A matching item that scores at least as well as the best one stays where it is, so
            // equal items are not swapped back and forth.
            if (spec.matches(current) && InventoryUtils.getItemScore(current) >= InventoryUtils.getItemScore(InventoryUtils.getStackInSlot(best))) continue;
            // Takes the hotbar index i, not the container slot number.
            InventoryUtils.swapSlot(best, i);
            return true;
        }
        return false;
    }

    private static void dropJunk(InventoryManager manager, ItemSpec[] layout) {
        // Starts at slot 9 and drops only the first unwanted stack in each tick.
        for (int slot = 9; slot < InventoryUtils.CONTAINER_SLOTS; slot++) {
            ItemStack stack = InventoryUtils.getStackInSlot(slot);
            if (stack != null && !keeps(manager, layout, slot, stack)) {
                InventoryUtils.dropSlot(slot);
                return;
            }
        }
    }

    /**
     * Kept: armour better than the piece worn, the item in its own layout slot, and what a kept
     * item category, a kept material or a layout entry matches. Of swords and tools only the best of
     * such a kind is kept.
     */
    private static boolean keeps(InventoryManager manager, ItemSpec[] layout, int slot, ItemStack stack) {
        // Armour is decided here alone: a piece no better than the one worn is dropped even if a
        // kept category would match it.
        if (stack.getItem() instanceof ItemArmor) {
            ItemStack worn = InventoryUtils.getStackInSlot(InventoryUtils.getContainerSlot(InventoryUtils.getArmorType(stack)));
            return InventoryUtils.getArmorScore(stack) > InventoryUtils.getArmorScore(worn);
        }
        // A stack in its own layout slot that matches that entry is kept, even when a better one
        // exists elsewhere.
        if (slot >= InventoryUtils.HOTBAR_START && layout[slot - InventoryUtils.HOTBAR_START] != null
                && layout[slot - InventoryUtils.HOTBAR_START].matches(stack)) return true;
        boolean onlyBest = stack.getItem() instanceof ItemSword || stack.getItem() instanceof ItemTool;
        for (KeepItem item : KeepItem.values()) {
            // For a sword or tool, the category keeps it only when findBest picks this very slot,
            // so worse duplicates are dropped.
            if (manager.keepItems.contains(item) && item.matches(stack) && (!onlyBest || findBest(item::matches, null, 0) == slot)) return true;
        }
        for (KeepMaterial material : KeepMaterial.values()) {
            if (manager.keepMaterials.contains(material) && material.matches(stack)) return true;
        }
        for (ItemSpec spec : layout) {
            // Same rule for layout entries. Here the search has no claims, so only the single best
            // matching sword or tool survives, even when several entries name it.
            if (spec != null && spec.matches(stack) && (!onlyBest || findBest(spec::matches, null, 0) == slot)) return true;
        }
        return false;
    }

    /**
     * The container slot of the highest-scoring matching stack in the hotbar and storage grid, or
     * -1. The hotbar is searched first, so on equal scores a stack already there wins. The slots of
     * the first {@code claimed} layout entries are skipped while they hold what their entry names.
     */
    private static int findBest(Predicate<ItemStack> filter, ItemSpec[] layout, int claimed) {
        int best = -1;
        double bestScore = Double.NEGATIVE_INFINITY;
        // Indexes below HOTBAR_SIZE map to HOTBAR_START + i, and the rest are used as container
        // slot numbers as they are. The layout index i is therefore the hotbar position, which the
        // claim test depends on.
        for (int i = 0; i < 36; i++) {
            int slot = i < InventoryUtils.HOTBAR_SIZE ? InventoryUtils.HOTBAR_START + i : i;
            ItemStack stack = InventoryUtils.getStackInSlot(slot);
            if (stack == null || !filter.test(stack)) continue;
            // layout is only read when i < claimed, so a null layout is fine with claimed 0.
            if (i < claimed && layout[i] != null && layout[i].matches(stack)) continue;
            double score = InventoryUtils.getItemScore(stack);
            // A strict > keeps the first stack found on equal scores, which gives the hotbar its
            // preference.
            if (best < 0 || score > bestScore) {
                best = slot;
                bestScore = score;
            }
        }
        return best;
    }
}
