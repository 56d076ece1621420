// Stand-in for the Bukkit API type org.bukkit.entity.LightningStrike (only the members the plug-in calls).
package org.bukkit.entity;

public interface LightningStrike extends Entity {
}
