// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.scoreboard;

public class ScoreObjective {
    private final Scoreboard scoreboard;
    private final String displayName;

    public ScoreObjective(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.displayName = name;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public String getDisplayName() {
        return displayName;
    }
}
