// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScore: one entry's score on an objective.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import org.bukkit.scoreboard.Score;

final class CraftScore implements Score {
    private final CraftObjective objective;
    private final String entry;

    CraftScore(CraftObjective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    public void setScore(int score) {
        objective.checkState();
        objective.scores.put(entry, score);
    }

    @Override public boolean equals(Object o) { return o instanceof CraftScore && ((CraftScore) o).objective == objective && ((CraftScore) o).entry.equals(entry); }
    @Override public int hashCode() { return objective.hashCode() * 31 + entry.hashCode(); }
}
