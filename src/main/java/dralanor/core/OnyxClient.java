package dralanor.core;

import java.io.File;
import java.lang.invoke.MethodHandles;

import meteordevelopment.orbit.EventBus;
import meteordevelopment.orbit.IEventBus;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import dralanor.configuration.ConfigManager;
import dralanor.connection.AccountManager;
import dralanor.features.ModuleManager;
import dralanor.movement.MovementPredictor;
import dralanor.protocol.RotationHandler;
import dralanor.utilities.HotbarManager;
import dralanor.utilities.PlayerUtils;

/**
 * The client's main class; the game calls start() once during its start-up.
 */
public final class OnyxClient {
    public static final Logger LOGGER = LogManager.getLogger("Onyx");
    public static IEventBus EVENT_BUS;
    public static ModuleManager moduleManager;
    public static AccountManager accountManager;
    public static ConfigManager configManager;

    private OnyxClient() {
    }

    public static void start() {
        EVENT_BUS = new EventBus();
        // Some handlers are private, so the bus needs a lookup that may reach into this package.
        EVENT_BUS.registerLambdaFactory("dralanor", (lookupInMethod, klass) -> (MethodHandles.Lookup) lookupInMethod.invoke(null, klass, MethodHandles.lookup()));

        moduleManager = new ModuleManager();
        EVENT_BUS.subscribe(moduleManager);
        EVENT_BUS.subscribe(PlayerUtils.INSTANCE);
        EVENT_BUS.subscribe(HotbarManager.INSTANCE);
        EVENT_BUS.subscribe(MovementPredictor.INSTANCE);
        EVENT_BUS.subscribe(RotationHandler.INSTANCE);
        accountManager = new AccountManager(new File(Minecraft.getMinecraft().mcDataDir, "accounts.json"));
        configManager = new ConfigManager(new File(Minecraft.getMinecraft().mcDataDir, "configs"));
        LOGGER.info("Started with {} modules", moduleManager.getModules().size());
    }
}
