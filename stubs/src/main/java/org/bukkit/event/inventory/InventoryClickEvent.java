// Stand-in for the Bukkit API type org.bukkit.event.inventory.InventoryClickEvent (only the members the plug-in calls).
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final ClickType click;
    private final InventoryAction action;
    private final Inventory clickedInventory;
    private InventoryType.SlotType slotType;
    private final int whichSlot, rawSlot;
    private ItemStack current;
    private final int hotbarKey;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action) {
        this(view, type, slot, click, action, -1);
    }

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action, int key) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        if (slot < 0) clickedInventory = null;
        else if (view.getTopInventory() != null && slot < view.getTopInventory().getSize()) clickedInventory = view.getTopInventory();
        else clickedInventory = view.getBottomInventory();
        this.whichSlot = view.convertSlot(slot);
        this.click = click;
        this.action = action;
        this.hotbarKey = key;
    }

    /**
     * This stub has no setCurrentItem, so current stays null and an OUTSIDE click always gives
     * null; in Bukkit it gives what setCurrentItem last stored.
     */
    public ItemStack getCurrentItem() { return slotType == InventoryType.SlotType.OUTSIDE ? current : getView().getItem(rawSlot); }

    public int getRawSlot() { return rawSlot; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
