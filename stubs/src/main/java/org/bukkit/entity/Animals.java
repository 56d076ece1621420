// Stand-in for the Bukkit API type org.bukkit.entity.Animals (only the members the plug-in calls).
package org.bukkit.entity;

public interface Animals extends Creature { }
