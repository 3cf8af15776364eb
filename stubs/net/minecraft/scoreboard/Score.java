// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.scoreboard;

/** One holder's points in an objective. */
public class Score {
    private final String playerName;
    private int scorePoints;

    public Score(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getScorePoints() {
        return scorePoints;
    }

    public void setScorePoints(int points) {
        scorePoints = points;
    }
}
