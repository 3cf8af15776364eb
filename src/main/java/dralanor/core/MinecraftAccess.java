/*
 * Exposes the client Minecraft instance as a constant shared by implementing types.
 */
package dralanor.core;

import net.minecraft.client.Minecraft;

public interface MinecraftAccess {
    Minecraft

            mc      =       Minecraft       .getMinecraft ();;;
}
