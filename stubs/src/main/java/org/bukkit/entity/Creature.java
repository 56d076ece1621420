// Stand-in for the Bukkit API type org.bukkit.entity.Creature (only the members the plug-in calls).
package org.bukkit.entity;

public interface Creature extends LivingEntity {
    void setTarget(LivingEntity target);
    LivingEntity getTarget();
}
