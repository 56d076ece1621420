// Stand-in for the Bukkit API type org.bukkit.scoreboard.Score (only the members the plug-in calls).
package org.bukkit.scoreboard;

public interface Score {
    String getEntry();
    Objective getObjective();
    int getScore() throws IllegalStateException;
    void setScore(int score) throws IllegalStateException;
    boolean isScoreSet() throws IllegalStateException;
    Scoreboard getScoreboard();
}
