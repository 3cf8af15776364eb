package dralanor.patch;

import dralanor.core.OnyxClient;

/**
 * The per tick hooks of the patch: runs the self test, syncs the block style and registers the
 * global listeners once.
 */
public final class Hooks {

    private static boolean subscribed;

    private Hooks() {
    }

    /** Runs every client tick. */
    public static void onRunTick() {
        // Runs every tick, including before the client is set up.
        SelfTest.tick();
        BlockAnimations.sync();
        // Subscribes once, on the first tick where both the module manager and the event bus
        // exist.
        if (subscribed || OnyxClient.moduleManager == null || OnyxClient.EVENT_BUS == null)
            return;
        subscribed = true;
        OnyxClient.EVENT_BUS.subscribe(InventoryOptimizer.INSTANCE);
    }
}
