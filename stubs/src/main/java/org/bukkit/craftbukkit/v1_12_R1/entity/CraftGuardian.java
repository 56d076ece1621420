// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftGuardian (a guardian).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import org.bukkit.entity.Guardian;

public class CraftGuardian extends CraftMonster implements Guardian {
    public CraftGuardian(Entity entity) { super(entity); }
}
