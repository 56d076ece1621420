// Stand-in for the Bukkit API type org.bukkit.scoreboard.Objective (only the members the plug-in calls).
package org.bukkit.scoreboard;


public interface Objective {
    String getDisplayName() throws IllegalStateException;
    void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException;
    void setDisplaySlot(DisplaySlot slot) throws IllegalStateException;
    Score getScore(String entry) throws IllegalArgumentException, IllegalStateException;
}
