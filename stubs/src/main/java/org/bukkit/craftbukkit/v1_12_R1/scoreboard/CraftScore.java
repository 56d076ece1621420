// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScore: one entry's score on an objective.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

final class CraftScore implements Score {
    private final CraftObjective objective;
    private final String entry;

    CraftScore(CraftObjective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    public String getEntry() { return entry; }
    public Objective getObjective() { return objective; }

    public int getScore() {
        objective.checkState();
        Integer score = objective.scores.get(entry);
        return score == null ? 0 : score;
    }

    public void setScore(int score) {
        objective.checkState();
        objective.scores.put(entry, score);
    }

    public boolean isScoreSet() { objective.checkState(); return objective.scores.containsKey(entry); }
    public Scoreboard getScoreboard() { return objective.getScoreboard(); }
    @Override public boolean equals(Object o) { return o instanceof CraftScore && ((CraftScore) o).objective == objective && ((CraftScore) o).entry.equals(entry); }
    @Override public int hashCode() { return objective.hashCode() * 31 + entry.hashCode(); }
}
