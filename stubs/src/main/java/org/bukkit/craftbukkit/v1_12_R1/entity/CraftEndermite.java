// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftEndermite (an endermite).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;

public class CraftEndermite extends CraftMonster implements org.bukkit.entity.Endermite {
    public CraftEndermite(Entity entity) { super(entity); }
}
