// Stand-in for the Bukkit API type org.bukkit.entity.Explosive (only the members the plug-in calls).
package org.bukkit.entity;

public interface Explosive extends Entity {
    void setYield(float yield);
    void setIsIncendiary(boolean isIncendiary);
}
