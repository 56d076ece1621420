// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftWitch (a witch).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;

public class CraftWitch extends CraftMonster implements org.bukkit.entity.Witch {
    public CraftWitch(Entity entity) { super(entity); }
}
