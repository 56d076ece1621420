// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftSpider (a spider).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;

public class CraftSpider extends CraftMonster implements org.bukkit.entity.Spider {
    public CraftSpider(Entity entity) { super(entity); }
}
