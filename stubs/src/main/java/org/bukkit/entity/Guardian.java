// Stand-in for the Bukkit API type org.bukkit.entity.Guardian (only the members the plug-in calls).
package org.bukkit.entity;

public interface Guardian extends Monster {
}
