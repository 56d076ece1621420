// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftObjective: an objective and its scores.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

final class CraftObjective implements Objective {
    private final CraftScoreboard board;
    private final String name, criteria;
    private String displayName;
    final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

    CraftObjective(CraftScoreboard board, String name, String criteria) {
        this.board = board;
        this.name = name;
        this.criteria = criteria;
        this.displayName = name;
    }

    void checkState() {
        if (board.objectives.get(name) != this) throw new IllegalStateException("Unregistered scoreboard component");
    }

    public String getDisplayName() { checkState(); return displayName; }

    public void setDisplayName(String displayName) {
        CraftScoreboard.check(displayName, 32, "Display name");
        checkState();
        this.displayName = displayName;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        checkState();
        board.slots.values().remove(this);
        if (slot != null) board.slots.put(slot, this);
    }

    public Score getScore(String entry) {
        CraftScoreboard.check(entry, 40, "Score");
        checkState();
        return new CraftScore(this, entry);
    }

    @Override public String toString() { return "CraftObjective{" + name + "}"; }
}
