// Stand-in for the Bukkit API type org.bukkit.entity.Fireball (only the members the plug-in calls).
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Fireball extends Projectile, Explosive {
    void setDirection(Vector direction);
}
