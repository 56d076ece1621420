// Stand-in for the Bukkit API type org.bukkit.entity.Damageable (only the members the plug-in calls).
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount, Entity source);
    double getHealth();
    void setHealth(double health);
    @Deprecated double getMaxHealth();
    @Deprecated void setMaxHealth(double health);
}
