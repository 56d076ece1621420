// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryView: an open window (top and player part).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;
    private final Inventory top, bottom;
    private final InventoryType type;

    public CraftInventoryView(HumanEntity player, Inventory top, Inventory bottom, InventoryType type) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
        this.type = type;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    /**
     * The type given to the constructor is returned as it is, whereas CraftBukkit takes it from
     * the top inventory.
     */
    public InventoryType getType() { return type; }
}
