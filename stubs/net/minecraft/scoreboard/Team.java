// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.scoreboard;

public abstract class Team {
    /** The player name as the team shows it. */
    public abstract String formatString(String input);
}
