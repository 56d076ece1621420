// Stand-in for the Bukkit API type org.bukkit.entity.CaveSpider (only the members the plug-in calls).
package org.bukkit.entity;

public interface CaveSpider extends Spider { }
