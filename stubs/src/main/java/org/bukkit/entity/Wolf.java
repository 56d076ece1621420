// Stand-in for the Bukkit API type org.bukkit.entity.Wolf (only the members the plug-in calls).
package org.bukkit.entity;

public interface Wolf extends Animals {
    void setAngry(boolean angry);
}
