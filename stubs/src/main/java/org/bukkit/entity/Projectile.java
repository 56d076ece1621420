// Stand-in for the Bukkit API type org.bukkit.entity.Projectile (only the members the plug-in calls).
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();
    void setBounce(boolean doesBounce);
}
