package dralanor.utilities;

/**
 * The single override HotbarManager holds.
 */
class HotbarOverride {
    final int enforcedHotbarSlot;
    final Object requester;
    final int priority;
    final int clientsideSlot;
    /**
     * Pre-ticks the override lasts unless it is requested again.
     */
    final int ticksUntilReset = 3;

    HotbarOverride(int enforcedHotbarSlot, Object requester, int priority, int clientsideSlot) {
        this.enforcedHotbarSlot = enforcedHotbarSlot;
        this.requester = requester;
        this.priority = priority;
        this.clientsideSlot = clientsideSlot;
    }
}
