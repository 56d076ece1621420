// Stand-in for the Bukkit API type org.bukkit.entity.Item (only the members the plug-in calls).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
