// Stand-in for the Bukkit API type org.bukkit.scoreboard.Team (only the members the plug-in calls).
package org.bukkit.scoreboard;


public interface Team {
    String getPrefix() throws IllegalStateException;
    String getSuffix() throws IllegalStateException;

}
