// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.scoreboard;

import net.minecraft.util.EnumChatFormatting;

/** A team: its members' names are shown between its prefix and suffix, and it may have a colour. */
public class ScorePlayerTeam {
    private final String prefix = "";
    private final String suffix = "";
    private final EnumChatFormatting chatFormat = EnumChatFormatting.RESET;

    /** The player name as the team shows it. */
    public String formatString(String input) {
        return prefix + input + suffix;
    }

    public static String formatPlayerName(ScorePlayerTeam team, String playerName) {
        return team == null ? playerName : team.formatString(playerName);
    }

    public EnumChatFormatting getChatFormat() {
        return chatFormat;
    }
}
