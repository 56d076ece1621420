// Stand-in for the Bukkit API type org.bukkit.scoreboard.Scoreboard (only the members the plug-in calls).
package org.bukkit.scoreboard;


public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException;
    void resetScores(String entry) throws IllegalArgumentException;
    Team getEntryTeam(String entry) throws IllegalArgumentException;
}
