// Stand-in for the Bukkit API type org.bukkit.entity.Blaze (only the members the plug-in calls).
package org.bukkit.entity;

public interface Blaze extends Monster { }
