// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftZombie (a zombie).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import org.bukkit.entity.Zombie;

public class CraftZombie extends CraftMonster implements Zombie {
    private boolean baby;

    public CraftZombie(Entity entity) { super(entity); }

    public void setBaby(boolean flag) { baby = flag; }
}
