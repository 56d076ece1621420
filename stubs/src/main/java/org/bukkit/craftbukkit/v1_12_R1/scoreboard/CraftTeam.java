// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftTeam: a team's entries, prefix and suffix.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.scoreboard.Team;

final class CraftTeam implements Team {
    private final CraftScoreboard board;
    private final String name;
    private String displayName, prefix = "", suffix = "";
    final Set<String> entries = new LinkedHashSet<String>();

    CraftTeam(CraftScoreboard board, String name) {
        this.board = board;
        this.name = name;
        this.displayName = name;
    }

    private void checkState() {
        if (board.teams.get(name) != this) throw new IllegalStateException("Unregistered scoreboard component");
    }

    public String getPrefix() { checkState(); return prefix; }

    public String getSuffix() { checkState(); return suffix; }

    @Override public String toString() { return "CraftTeam{" + name + "}"; }
}
