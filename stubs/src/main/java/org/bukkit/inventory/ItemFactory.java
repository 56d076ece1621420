// Stand-in for the Bukkit API type org.bukkit.inventory.ItemFactory (only the members the plug-in calls).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    ItemMeta getItemMeta(Material material);
    boolean isApplicable(ItemMeta meta, Material material) throws IllegalArgumentException;
    boolean equals(ItemMeta meta1, ItemMeta meta2) throws IllegalArgumentException;
    ItemMeta asMetaFor(ItemMeta meta, Material material) throws IllegalArgumentException;
}
