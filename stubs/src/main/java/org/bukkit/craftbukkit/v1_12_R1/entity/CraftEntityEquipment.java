// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftEntityEquipment (here in the entity package): a mob's worn items.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class CraftEntityEquipment implements EntityEquipment {
    private final CraftLivingEntity owner;

    public CraftEntityEquipment(CraftLivingEntity owner) { this.owner = owner; }

    private ItemStack get(EquipmentSlot slot) {
        ItemStack item = owner.getGear(slot);
        return item == null ? new ItemStack(Material.AIR) : item.clone();
    }

    public ItemStack getItemInMainHand() { return get(EquipmentSlot.HAND); }
    public void setItemInMainHand(ItemStack item) { owner.setGear(EquipmentSlot.HAND, item); }
    public ItemStack getItemInOffHand() { return get(EquipmentSlot.OFF_HAND); }
    public void setItemInOffHand(ItemStack item) { owner.setGear(EquipmentSlot.OFF_HAND, item); }
    public ItemStack getItemInHand() { return getItemInMainHand(); }
    public void setItemInHand(ItemStack stack) { setItemInMainHand(stack); }
    public ItemStack getHelmet() { return get(EquipmentSlot.HEAD); }
    public void setHelmet(ItemStack helmet) { owner.setGear(EquipmentSlot.HEAD, helmet); }
    public ItemStack getChestplate() { return get(EquipmentSlot.CHEST); }
    public void setChestplate(ItemStack chestplate) { owner.setGear(EquipmentSlot.CHEST, chestplate); }
    public ItemStack getLeggings() { return get(EquipmentSlot.LEGS); }
    public void setLeggings(ItemStack leggings) { owner.setGear(EquipmentSlot.LEGS, leggings); }
    public ItemStack getBoots() { return get(EquipmentSlot.FEET); }
    public void setBoots(ItemStack boots) { owner.setGear(EquipmentSlot.FEET, boots); }
    public ItemStack[] getArmorContents() { return new ItemStack[] {getBoots(), getLeggings(), getChestplate(), getHelmet()}; }

    public void setArmorContents(ItemStack[] items) {
        setBoots(items.length > 0 ? items[0] : null);
        setLeggings(items.length > 1 ? items[1] : null);
        setChestplate(items.length > 2 ? items[2] : null);
        setHelmet(items.length > 3 ? items[3] : null);
    }

    public void clear() { for (EquipmentSlot slot : EquipmentSlot.values()) owner.setGear(slot, null); }
    public Entity getHolder() { return owner; }
}
