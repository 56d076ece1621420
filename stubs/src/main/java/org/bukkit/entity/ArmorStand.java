// Stand-in for the Bukkit API type org.bukkit.entity.ArmorStand (only the members the plug-in calls).
package org.bukkit.entity;


public interface ArmorStand extends LivingEntity {
    void setVisible(boolean visible);
    void setSmall(boolean small);
    boolean isMarker();
    void setMarker(boolean marker);
}
