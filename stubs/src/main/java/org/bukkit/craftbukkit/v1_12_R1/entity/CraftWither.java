// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftWither (a wither).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;

public class CraftWither extends CraftMonster implements org.bukkit.entity.Wither {
    public CraftWither(Entity entity) { super(entity); }
}
