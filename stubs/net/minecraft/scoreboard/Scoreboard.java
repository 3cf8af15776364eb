// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.scoreboard;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Objectives, their scores and the display slots (0 list, 1 sidebar, 2 below name, 3-18 the sidebar of each team colour). The stand-in has no teams. */
public class Scoreboard {
    private final Map<ScoreObjective, Map<String, Score>> scores = new LinkedHashMap<>();
    private final ScoreObjective[] objectiveDisplaySlots = new ScoreObjective[19];

    /**
     * No duplicate-name check here; the real Scoreboard throws IllegalArgumentException when the
     * name is taken.
     */
    public ScoreObjective addScoreObjective(String name) {
        ScoreObjective objective = new ScoreObjective(this, name);
        scores.put(objective, new LinkedHashMap<>());
        return objective;
    }

    /** The holder's score in the objective, made at 0 when it has none. */
    public Score getValueFromObjective(String playerName, ScoreObjective objective) {
        return scores.get(objective).computeIfAbsent(playerName, Score::new);
    }

    /** The objective's scores, lowest points first. */
    public List<Score> getSortedScores(ScoreObjective objective) {
        List<Score> sorted = new ArrayList<>(scores.getOrDefault(objective, Map.of()).values());
        sorted.sort(Comparator.comparingInt(Score::getScorePoints));
        return sorted;
    }

    public ScoreObjective getObjectiveInDisplaySlot(int slot) {
        return objectiveDisplaySlots[slot];
    }

    public void setObjectiveInDisplaySlot(int slot, ScoreObjective objective) {
        objectiveDisplaySlots[slot] = objective;
    }

    /**
     * Always null here; the real method returns the team the name belongs to.
     */
    public ScorePlayerTeam getPlayersTeam(String playerName) {
        return null;
    }
}
