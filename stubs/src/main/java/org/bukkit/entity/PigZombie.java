// Stand-in for the Bukkit API type org.bukkit.entity.PigZombie (only the members the plug-in calls).
package org.bukkit.entity;

public interface PigZombie extends Zombie {
}
