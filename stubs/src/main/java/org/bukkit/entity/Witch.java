// Stand-in for the Bukkit API type org.bukkit.entity.Witch (only the members the plug-in calls).
package org.bukkit.entity;

public interface Witch extends Monster { }
