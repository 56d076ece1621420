// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftCreature (a mob with a target).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import org.bukkit.entity.Creature;
import org.bukkit.entity.LivingEntity;

public class CraftCreature extends CraftLivingEntity implements Creature {
    private LivingEntity target;

    public CraftCreature(Entity entity) { super(entity); }

    /**
     * Only stored; CraftBukkit also sets the mob's attack target.
     */
    public void setTarget(LivingEntity target) { this.target = target; }
    public LivingEntity getTarget() { return target != null && !target.isDead() ? target : null; }
}
