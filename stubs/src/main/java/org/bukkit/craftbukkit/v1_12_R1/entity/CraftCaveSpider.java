// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftCaveSpider (a cave spider).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;

public class CraftCaveSpider extends CraftSpider implements org.bukkit.entity.CaveSpider {
    public CraftCaveSpider(Entity entity) { super(entity); }
}
