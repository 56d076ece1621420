// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftMonster (a hostile mob).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;

public class CraftMonster extends CraftCreature implements org.bukkit.entity.Monster {
    public CraftMonster(Entity entity) { super(entity); }
}
