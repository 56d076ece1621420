// Stand-in for the Bukkit API type org.bukkit.inventory.Inventory (only the members the plug-in calls).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;
    HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException;
    ItemStack[] getContents();
    void setContents(ItemStack[] items) throws IllegalArgumentException;
    boolean contains(ItemStack item);
    int first(ItemStack item);
    void clear();
    List<HumanEntity> getViewers();
    String getTitle();
    InventoryType getType();
    InventoryHolder getHolder();
    ListIterator<ItemStack> iterator();
}
