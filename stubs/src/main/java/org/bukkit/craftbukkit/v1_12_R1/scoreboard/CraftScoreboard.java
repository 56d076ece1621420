// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboard: objectives, scores, teams (1.12 limits).
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class CraftScoreboard implements Scoreboard {
    final Map<String, CraftObjective> objectives = new LinkedHashMap<String, CraftObjective>();
    final Map<String, CraftTeam> teams = new LinkedHashMap<String, CraftTeam>();
    final Map<DisplaySlot, CraftObjective> slots = new EnumMap<DisplaySlot, CraftObjective>(DisplaySlot.class);

    static void check(String value, int max, String what) {
        if (value == null) throw new IllegalArgumentException(what + " cannot be null");
        if (value.length() > max) throw new IllegalArgumentException(what + " '" + value + "' is longer than the limit of " + max + " characters");
    }

    public Objective registerNewObjective(String name, String criteria) {
        check(name, 16, "The name");
        if (criteria == null) throw new IllegalArgumentException("Criteria cannot be null");
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        CraftObjective objective = new CraftObjective(this, name, criteria);
        objectives.put(name, objective);
        return objective;
    }

    public void resetScores(String entry) { for (CraftObjective o : objectives.values()) o.scores.remove(entry); }

    public Team getEntryTeam(String entry) {
        for (CraftTeam team : teams.values()) if (team.entries.contains(entry)) return team;
        return null;
    }

    /** The sidebar as the client draws it: title, then entries by score (highest first) with team prefix and suffix. */
    public List<String> sidebar() {
        // CraftBukkit has no such method; it exists only in this stub.
        List<String> lines = new ArrayList<String>();
        final CraftObjective o = slots.get(DisplaySlot.SIDEBAR);
        if (o == null) return lines;
        lines.add(ChatColor.stripColor(o.getDisplayName()));
        List<String> entries = new ArrayList<String>(o.scores.keySet());
        Collections.sort(entries, new Comparator<String>() {
            public int compare(String a, String b) { return o.scores.get(a).equals(o.scores.get(b)) ? a.compareTo(b) : o.scores.get(b) - o.scores.get(a); }
        });
        for (String entry : entries) {
            Team team = getEntryTeam(entry);
            String text = team == null ? entry : team.getPrefix() + entry + team.getSuffix();
            lines.add(ChatColor.stripColor(text) + " (" + o.scores.get(entry) + ")");
        }
        return lines;
    }
}
