// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftTeam: a team's entries, prefix and suffix.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.scoreboard.Scoreboard;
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

    public String getName() { checkState(); return name; }
    public String getDisplayName() { checkState(); return displayName; }

    public void setDisplayName(String displayName) {
        CraftScoreboard.check(displayName, 32, "Display name");
        checkState();
        this.displayName = displayName;
    }

    public String getPrefix() { checkState(); return prefix; }

    public void setPrefix(String prefix) {
        CraftScoreboard.check(prefix, 16, "Prefix");
        checkState();
        this.prefix = prefix;
    }

    public String getSuffix() { checkState(); return suffix; }

    public void setSuffix(String suffix) {
        CraftScoreboard.check(suffix, 16, "Suffix");
        checkState();
        this.suffix = suffix;
    }

    public Set<String> getEntries() { checkState(); return new LinkedHashSet<String>(entries); }
    public int getSize() { checkState(); return entries.size(); }
    public Scoreboard getScoreboard() { return board; }

    /** An entry is in one team of a scoreboard at a time. */
    public void addEntry(String entry) {
        if (entry == null) throw new IllegalArgumentException("Entry cannot be null");
        checkState();
        for (CraftTeam team : board.teams.values()) team.entries.remove(entry);
        entries.add(entry);
    }

    public boolean removeEntry(String entry) { checkState(); return entries.remove(entry); }
    public void unregister() { checkState(); board.teams.remove(name); }
    public boolean hasEntry(String entry) { checkState(); return entries.contains(entry); }

    @Override public String toString() { return "CraftTeam{" + name + "}"; }
}
