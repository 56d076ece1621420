// Stand-in for the Bukkit API type org.bukkit.scoreboard.Score (only the members the plug-in calls).
package org.bukkit.scoreboard;

public interface Score {
    void setScore(int score) throws IllegalStateException;
}
