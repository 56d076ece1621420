// Stand-in for the Bukkit API type org.bukkit.entity.Monster (only the members the plug-in calls).
package org.bukkit.entity;

public interface Monster extends Creature { }
