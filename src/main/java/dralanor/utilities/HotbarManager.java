/*
 * Arbitrates a temporary hotbar-slot override among requesters. requestSlot posts a cancellable
 * HotbarSlotEvent and, if the event is not cancelled, replaces the single override record and
 * resets the tick counter. While a record is held, the getters report its slots, and otherwise the
 * player's current item slot. The override ends when its owner releases it, on any world change,
 * or in onPreTick once ticksElapsed reaches the record's ticksUntilReset.
 */
package dralanor.utilities;

import meteordevelopment.orbit.EventHandler;

import dralanor.configuration.internal.HotbarSlotEvent;
import dralanor.configuration.internal.PreTickEvent;
import dralanor.configuration.internal.WorldChangeEvent;
import dralanor.core.MinecraftAccess;
import dralanor.core.OnyxClient;
import dralanor.events.InventoryUtils;

public class HotbarManager implements MinecraftAccess {
    public static final HotbarManager INSTANCE = new HotbarManager();

    /**
     * The one active override, or null when the player's own slot applies.
     */
    private HotbarOverride hotbarManagerData;
    private int ticksElapsed;

    public static boolean isValidSlot(int slot) {
        return slot >= 0 && slot < InventoryUtils.HOTBAR_SIZE;
    }

    private int getPlayerSlot() {
        // Falls back to slot 0 when there is no player, so callers always get an index in range.
        if (mc.thePlayer == null) {
            return 0;
        }
        return mc.thePlayer.inventory.currentItem;
    }

    public int getClientSlot() {
        if (hotbarManagerData != null) {
            return hotbarManagerData.clientsideSlot;
        }
        return getPlayerSlot();
    }

    public boolean isRequestedBy(Object requester) {
        return hotbarManagerData != null && hotbarManagerData.requester == requester;
    }

    public int getActiveSlot() {
        if (hotbarManagerData != null) {
            return hotbarManagerData.enforcedHotbarSlot;
        }
        return getPlayerSlot();
    }

    /**
     * A later successful request overwrites any existing record, whatever the priorities; an
     * invalid slot throws before the event is posted.
     */
    public boolean requestSlot(Object requester, int slot, int priority) {
        if (!isValidSlot(slot)) {
            throw new IllegalArgumentException("Invalid hotbar slot: " + slot);
        }
        HotbarSlotEvent event = new HotbarSlotEvent(requester, slot);
        OnyxClient.EVENT_BUS.post(event);
        if (event.isCancelled()) {
            return false;
        }
        // getClientSlot() runs before the assignment, so while an override is already held the new
        // record receives the previous record's clientsideSlot rather than the player's slot.
        hotbarManagerData = new HotbarOverride(slot, requester, priority, this.getClientSlot());
        ticksElapsed = 0;

        return true;
    }

    public boolean isActive() {
        return hotbarManagerData != null;
    }

    public void release(Object requester) {
        // Identity comparison: only the exact object that made the request can clear it.
        if (hotbarManagerData != null && hotbarManagerData.requester == requester) {
            hotbarManagerData = null;
        }
    }

    @EventHandler
    public void onWorldChange(WorldChangeEvent event) {
        hotbarManagerData = null;
        ticksElapsed = 0;
    }

    // Drops the override once it has been held for its tick budget.
    @EventHandler(priority = 1001)
    public void onPreTick(PreTickEvent event) {
        if (hotbarManagerData == null) {
            return;
        }

        // Example: with ticksUntilReset 3, pre-ticks raise ticksElapsed to 1, 2 and 3, and the
        // fourth clears the override; a budget of 0 clears it on the first pre-tick.
        if (ticksElapsed >= hotbarManagerData.ticksUntilReset) {
            hotbarManagerData = null;
            return;
        }

        ticksElapsed++;
    }

    private HotbarManager() {
    }
}
