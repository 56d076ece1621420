// Stand-in for the Bukkit API type org.bukkit.entity.Spider (only the members the plug-in calls).
package org.bukkit.entity;

public interface Spider extends Monster { }
