/*
 * Sets every safe-walk event it receives to safe, so edge protection is on for each move.
 */
package dralanor.features.movement.internal;

import meteordevelopment.orbit.EventHandler;

import dralanor.configuration.internal.SafeWalkEvent;
import dralanor.history.ModeOption;

public class Safe extends ModeOption {
    public Safe() {
        super("Safe");
    }

    @EventHandler
    private void onSafeWalk(SafeWalkEvent event) {
        event.setSafe(true);
    }
}
