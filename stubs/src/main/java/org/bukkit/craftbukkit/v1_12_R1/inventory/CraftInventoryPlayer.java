// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer: 36 slots, armour 36-39, off hand 40.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private int heldSlot;

    public CraftInventoryPlayer(HumanEntity owner) { super(owner, InventoryType.PLAYER, 41, "container.inventory"); }

    @Override protected int storageSize() { return 36; }
    public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }
    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(items, 36, 40); }

    /** Null clears the armour, as in CraftBukkit. */
    public void setArmorContents(ItemStack[] armor) {
        if (armor == null) armor = new ItemStack[4];
        if (armor.length > 4) throw new IllegalArgumentException("Invalid inventory size; expected 4 or less");
        for (int i = 0; i < 4; i++) setItem(36 + i, i < armor.length ? armor[i] : null);
    }

    public ItemStack getHelmet() { return getItem(39); }
    public ItemStack getChestplate() { return getItem(38); }
    public ItemStack getLeggings() { return getItem(37); }
    public ItemStack getBoots() { return getItem(36); }
    public void setHelmet(ItemStack helmet) { setItem(39, helmet); }
    public void setChestplate(ItemStack chestplate) { setItem(38, chestplate); }
    public void setLeggings(ItemStack leggings) { setItem(37, leggings); }
    public void setBoots(ItemStack boots) { setItem(36, boots); }

    /** The held stack itself, or an AIR stack when the hand is empty (never null, as in CraftBukkit). */
    public ItemStack getItemInMainHand() { return items[heldSlot] != null ? items[heldSlot] : new ItemStack(Material.AIR, 0); }
    public void setItemInMainHand(ItemStack item) { setItem(heldSlot, item); }
    public void setItemInOffHand(ItemStack item) { setItem(40, item); }
    public int getHeldItemSlot() { return heldSlot; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        // Only the index is stored here; CraftBukkit also sends the new held slot to the player's
        // client.
        heldSlot = slot;
    }
}
