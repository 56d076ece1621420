// Stand-in for the Bukkit API type org.bukkit.inventory.EntityEquipment (only the members the plug-in calls).
package org.bukkit.inventory;


public interface EntityEquipment {
    void setItemInMainHand(ItemStack item);
    @Deprecated void setItemInHand(ItemStack stack);
    void setHelmet(ItemStack helmet);
    void setChestplate(ItemStack chestplate);
    void setLeggings(ItemStack leggings);
    void setBoots(ItemStack boots);
    void clear();
}
