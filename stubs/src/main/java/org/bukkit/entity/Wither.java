// Stand-in for the Bukkit API type org.bukkit.entity.Wither (only the members the plug-in calls).
package org.bukkit.entity;

public interface Wither extends Monster { }
