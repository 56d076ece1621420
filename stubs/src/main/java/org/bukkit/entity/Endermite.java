// Stand-in for the Bukkit API type org.bukkit.entity.Endermite (only the members the plug-in calls).
package org.bukkit.entity;

public interface Endermite extends Monster { }
