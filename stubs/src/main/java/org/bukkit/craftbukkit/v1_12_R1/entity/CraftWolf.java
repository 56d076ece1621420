// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftWolf (a wolf).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import org.bukkit.entity.Wolf;

public class CraftWolf extends CraftCreature implements Wolf {
    private boolean angry;

    public CraftWolf(Entity entity) { super(entity); }

    public void setAngry(boolean angry) { this.angry = angry; }
}
