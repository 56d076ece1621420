// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory: a container's slots.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryType type;
    private final String title;
    private final InventoryHolder holder;
    /**
     * Nothing in this stub ever adds to this list, so it stays empty, unlike CraftBukkit, where it
     * holds the players who have the inventory open.
     */
    private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();
    private int maxStack = 64;

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title == null ? type.getDefaultTitle() : title;
    }

    public int getSize() { return items.length; }
    public String getTitle() { return title; }
    public InventoryType getType() { return type; }
    public InventoryHolder getHolder() { return holder; }
    public List<HumanEntity> getViewers() { return viewers; }
    /** Slots that addItem, removeItem and firstEmpty use (all of them, but a player's 36). */
    protected int storageSize() { return items.length; }

    /** The stored stack itself (changes to it show in the inventory), or null. */
    public ItemStack getItem(int index) { return items[index]; }

    /** Stores a copy; null, AIR or an amount below 1 empties the slot. */
    public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item.clone(); }

    public ItemStack[] getContents() { return items.clone(); }

    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack item = stacks[i];
            if (item == null) throw new IllegalArgumentException("Item cannot be null");
            int remaining = item.getAmount();
            int max = Math.min(item.getMaxStackSize(), maxStack);
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                ItemStack here = items[slot];
                if (here != null && here.isSimilar(item) && here.getAmount() < max) {
                    int moved = Math.min(remaining, max - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                if (items[slot] == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(remaining, max));
                    items[slot] = put;
                    remaining -= put.getAmount();
                }
            }
            if (remaining > 0) {
                ItemStack left = item.clone();
                left.setAmount(remaining);
                leftover.put(i, left);
            }
        }
        return leftover;
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack item = stacks[i];
            int toDelete = item.getAmount();
            for (int slot = 0; slot < storageSize() && toDelete > 0; slot++) {
                ItemStack here = items[slot];
                if (here == null || !here.isSimilar(item)) continue;
                int taken = Math.min(toDelete, here.getAmount());
                toDelete -= taken;
                if (taken == here.getAmount()) items[slot] = null;
                else here.setAmount(here.getAmount() - taken);
            }
            if (toDelete > 0) {
                ItemStack left = item.clone();
                left.setAmount(toDelete);
                leftover.put(i, left);
            }
        }
        return leftover;
    }

    public boolean contains(ItemStack item) { return item != null && first(item) != -1; }

    public int first(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (item != null && item.equals(items[i])) return i;
        return -1;
    }

    public void clear() { Arrays.fill(items, null); }
    public ListIterator<ItemStack> iterator() { return Arrays.asList(items).listIterator(); }
}
