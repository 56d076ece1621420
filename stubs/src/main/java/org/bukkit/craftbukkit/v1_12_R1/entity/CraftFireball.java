// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftFireball (a fireball).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.EntityFireball;
import org.bukkit.entity.Fireball;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class CraftFireball extends CraftEntity implements Fireball {
    public CraftFireball(Entity entity) { super(entity); }

    private EntityFireball ball() { return (EntityFireball) entity; }

    /**
     * Sets the fireball's motion to the unit vector, where CraftBukkit sets its acceleration
     * fields instead.
     */
    public void setDirection(Vector direction) {
        Vector d = direction.clone().normalize();
        ball().motX = d.getX();
        ball().motY = d.getY();
        ball().motZ = d.getZ();
    }

    public void setYield(float yield) { ball().yield = yield; }
    public void setIsIncendiary(boolean isIncendiary) { ball().incendiary = isIncendiary; }
    public ProjectileSource getShooter() { return ball().shooter == null ? null : (ProjectileSource) ball().shooter.getBukkitEntity(); }

    public void setBounce(boolean doesBounce) { ball().bounce = doesBounce; }
}
