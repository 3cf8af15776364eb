/*
 * Declares an enableable HUD module with nothing beyond its name, description and category.
 */
package dralanor.features.hud;

import dralanor.features.Module;
import dralanor.features.ModuleCategory;

public class DiscordRPC extends Module {
    public DiscordRPC() {
        super("DiscordRPC", "Shows the client in your Discord status", ModuleCategory.HUD);
    }
}
