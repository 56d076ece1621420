package Handlers;

import Zombies.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

/**
 * Weapons and items work by hotbar slot, so players in an arena can't swap them into the off hand
 * (registered from 1.9 on, where the off hand exists).
 */
public class SwapItemHandler implements Listener {

	@EventHandler
	public void onSwap(PlayerSwapHandItemsEvent e) {
		if (Main.getInstance().getConfiguration().getGameArena(e.getPlayer()) != null)
			e.setCancelled(true);
	}
}
