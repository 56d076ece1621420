// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand (an armor stand, also a hologram line).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.EntityArmorStand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    public CraftArmorStand(Entity entity) { super(entity); }

    /** A marker stand has no hit box, so nothing damages it. */
    @Override protected boolean takesDamage() { return !isMarker(); }

    private EntityArmorStand stand() { return (EntityArmorStand) entity; }

    public ItemStack getItemInHand() { return getEquipment().getItemInMainHand(); }
    public void setItemInHand(ItemStack item) { setGear(EquipmentSlot.HAND, item); }
    public ItemStack getBoots() { return getEquipment().getBoots(); }
    public void setBoots(ItemStack item) { setGear(EquipmentSlot.FEET, item); }
    public ItemStack getLeggings() { return getEquipment().getLeggings(); }
    public void setLeggings(ItemStack item) { setGear(EquipmentSlot.LEGS, item); }
    public ItemStack getChestplate() { return getEquipment().getChestplate(); }
    public void setChestplate(ItemStack item) { setGear(EquipmentSlot.CHEST, item); }
    public ItemStack getHelmet() { return getEquipment().getHelmet(); }
    public void setHelmet(ItemStack item) { setGear(EquipmentSlot.HEAD, item); }
    public boolean hasBasePlate() { return stand().hasBasePlate(); }
    public void setBasePlate(boolean basePlate) { stand().setBasePlate(basePlate); }
    public boolean isVisible() { return !stand().isInvisible(); }
    public void setVisible(boolean visible) { stand().setInvisible(!visible); }
    public boolean hasArms() { return stand().hasArms(); }
    public void setArms(boolean arms) { stand().setArms(arms); }
    public boolean isSmall() { return stand().isSmall(); }
    public void setSmall(boolean small) { stand().setSmall(small); }
    public boolean isMarker() { return stand().isMarker(); }
    public void setMarker(boolean marker) { stand().setMarker(marker); }
}
