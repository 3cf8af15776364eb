// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

/** A chat message. */
public interface IChatComponent {
    /** The text without formatting. */
    String getUnformattedText();
}
