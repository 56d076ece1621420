package Handlers;

import Utils.ItemStackUtils;

import Zombies.GameArena;
import Zombies.Main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

/**
 * The teleporter compass of dead players and late joiners opens the arena's player heads; a click
 * on a head teleports there. Spectators and downed players neither hit nor pick up (building is
 * refused to every arena player by WorldHandler).
 */
public class SpectatorHandler implements Listener {

	@EventHandler
	public void onTeleporter(PlayerInteractEvent e) {
		if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)
			return;
		Player player = e.getPlayer();
		GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
		// The same item GameArena puts into slot 0.
		if (arena == null || !ItemStackUtils.getItem(Material.COMPASS, 1, 0,
				Main.getInstance().getConfiguration().getMessage("Spectator.Teleporter.ItemName")).equals(e.getItem()))
			return;
		e.setCancelled(true);
		player.openInventory(arena.getSpectatorInventory());
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if (!(e.getWhoClicked() instanceof Player))
			return;
		Player player = (Player) e.getWhoClicked();
		GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
		if (arena == null || !arena.getSpectatorInventory().equals(e.getInventory()))
			return;
		e.setCancelled(true);
		// Heads are built from display name and name, so equal inputs give the clicked head.
		for (Player target : arena.getPlayers()) {
			if (ItemStackUtils.getTexturedItem(1, target.getDisplayName(), target.getName()).equals(e.getCurrentItem())) {
				player.closeInventory();
				player.teleport(target);
				return;
			}
		}
	}

	/**
	 * LOW, so a refused hit is cancelled before EntityHandler pays for it.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onHit(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player && isSpectator((Player) e.getDamager()))
			e.setCancelled(true);
	}

	@EventHandler
	public void onPickup(PlayerPickupItemEvent e) {
		if (isSpectator(e.getPlayer()))
			e.setCancelled(true);
	}

	/**
	 * Dead (spectating, or not yet playing) or downed.
	 */
	private boolean isSpectator(Player player) {
		GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
		return arena != null && (arena.isDead(player) || arena.isRevivedPlayer(player));
	}
}
