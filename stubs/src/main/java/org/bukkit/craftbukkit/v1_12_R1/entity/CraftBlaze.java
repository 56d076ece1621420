// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftBlaze (a blaze).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;

public class CraftBlaze extends CraftMonster implements org.bukkit.entity.Blaze {
    public CraftBlaze(Entity entity) { super(entity); }
}
