package Handlers;

import Utils.InventoryItem;
import Utils.ItemStackUtils;

import Zombies.GameArena;
import Zombies.Main;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The map's InventoryItems: a right-click runs the item's PerformedCommands as the player (the
 * default LeaveArena item runs "zombies leave"), and the items can't be moved or dropped.
 */
public class InventoryItemHandler implements Listener {

	@EventHandler
	public void onUse(PlayerInteractEvent e) {
		if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)
			return;
		Player player = e.getPlayer();
		InventoryItem inventoryItem = getInventoryItem(player, e.getItem());
		// An item without commands (the Book) keeps its own use.
		if (inventoryItem == null || inventoryItem.getPerformedCommands().isEmpty())
			return;
		e.setCancelled(true);
		for (String command : inventoryItem.getPerformedCommands())
			Bukkit.dispatchCommand(player, command);
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		if (getInventoryItem(e.getPlayer(), e.getItemDrop().getItemStack()) != null)
			e.setCancelled(true);
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if (e.getWhoClicked() instanceof Player && getInventoryItem((Player) e.getWhoClicked(), e.getCurrentItem()) != null)
			e.setCancelled(true);
	}

	/**
	 * The item's Path tag names its section (Lobby, Spectator, InGame, Finish) in the player's
	 * arena; null when the item is none of them.
	 */
	private InventoryItem getInventoryItem(Player player, ItemStack itemStack) {
		GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
		if (arena == null || itemStack == null)
			return null;
		Map<Integer, InventoryItem> items = arena.getInventoryItems().get(ItemStackUtils.getNBTString(itemStack, "Path"));
		if (items == null)
			return null;
		for (InventoryItem inventoryItem : items.values()) {
			if (inventoryItem.getItemStack().equals(itemStack))
				return inventoryItem;
		}
		return null;
	}
}
