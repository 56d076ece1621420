// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand (an armor stand, also a hologram line).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.EntityArmorStand;
import org.bukkit.entity.ArmorStand;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    public CraftArmorStand(Entity entity) { super(entity); }

    /** A marker stand has no hit box, so nothing damages it. */
    @Override protected boolean takesDamage() { return !isMarker(); }

    private EntityArmorStand stand() { return (EntityArmorStand) entity; }

    public void setVisible(boolean visible) { stand().setInvisible(!visible); }
    public void setSmall(boolean small) { stand().setSmall(small); }
    public boolean isMarker() { return stand().isMarker(); }
    public void setMarker(boolean marker) { stand().setMarker(marker); }
}
