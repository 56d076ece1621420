// Stand-in for the Bukkit API type org.bukkit.entity.Zombie (only the members the plug-in calls).
package org.bukkit.entity;

public interface Zombie extends Monster {
    void setBaby(boolean flag);
}
