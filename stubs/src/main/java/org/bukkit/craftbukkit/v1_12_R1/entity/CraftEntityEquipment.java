// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftEntityEquipment (here in the entity package): a mob's worn items.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class CraftEntityEquipment implements EntityEquipment {
    private final CraftLivingEntity owner;

    public CraftEntityEquipment(CraftLivingEntity owner) { this.owner = owner; }

    public void setItemInMainHand(ItemStack item) { owner.setGear(EquipmentSlot.HAND, item); }
    public void setItemInHand(ItemStack stack) { setItemInMainHand(stack); }
    public void setHelmet(ItemStack helmet) { owner.setGear(EquipmentSlot.HEAD, helmet); }
    public void setChestplate(ItemStack chestplate) { owner.setGear(EquipmentSlot.CHEST, chestplate); }
    public void setLeggings(ItemStack leggings) { owner.setGear(EquipmentSlot.LEGS, leggings); }
    public void setBoots(ItemStack boots) { owner.setGear(EquipmentSlot.FEET, boots); }

    public void clear() { for (EquipmentSlot slot : EquipmentSlot.values()) owner.setGear(slot, null); }
}
