// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.resources;

/** The stand-in has no language files: a key stands for itself. */
public class I18n {
    public static String format(String key, Object... parameters) {
        return key;
    }
}
