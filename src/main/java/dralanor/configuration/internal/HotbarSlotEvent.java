package dralanor.configuration.internal;

import lombok.Getter;

/**
 * A hotbar slot request; listeners veto it by cancelling.
 */
public class HotbarSlotEvent {
    @Getter private final Object requester;
    @Getter private final int slot;
    @Getter private boolean cancelled;

    public HotbarSlotEvent(Object requester, int slot) {
        this.requester = requester;
        this.slot = slot;
    }

    public void cancel() {
        this.cancelled = true;
    }
}
