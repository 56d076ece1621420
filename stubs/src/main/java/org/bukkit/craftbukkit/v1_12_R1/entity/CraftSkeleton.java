// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftSkeleton (a skeleton).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;

public class CraftSkeleton extends CraftMonster implements org.bukkit.entity.Skeleton {
    public CraftSkeleton(Entity entity) { super(entity); }
}
