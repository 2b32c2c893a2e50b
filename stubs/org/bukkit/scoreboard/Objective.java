// Stand-in for Bukkit's Objective: a display name and a score for each entry.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final Scoreboard board;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private String displayName;

    Objective(Scoreboard board) { this.board = board; }

    /**
     * Null until set, while Bukkit starts with the name the objective was registered under.
     */
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public void setDisplaySlot(DisplaySlot slot) { board.slots.put(slot, this); }

    public Score getScore(String entry) {
        if (!scores.containsKey(entry)) scores.put(entry, new Score());
        return scores.get(entry);
    }

    @Override
    public String toString() { return displayName + " " + scores; }
}
