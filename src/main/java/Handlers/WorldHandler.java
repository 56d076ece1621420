package Handlers;

import Zombies.GameArena;
import Zombies.Main;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;

/**
 * The arena's blocks are changed only by the game: arena players neither break, place nor open
 * containers, and blocks blown up in an arena world are put back by the arena's repair().
 */
public class WorldHandler implements Listener {

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if (Main.getInstance().getConfiguration().getGameArena(e.getPlayer()) != null)
			e.setCancelled(true);
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if (Main.getInstance().getConfiguration().getGameArena(e.getPlayer()) != null)
			e.setCancelled(true);
	}

	/**
	 * Inventories with a holder are containers; the plug-in's own menus have none.
	 */
	@EventHandler
	public void onOpen(InventoryOpenEvent e) {
		if (e.getPlayer() instanceof Player && e.getInventory().getHolder() != null
				&& Main.getInstance().getConfiguration().getGameArena((Player) e.getPlayer()) != null)
			e.setCancelled(true);
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onExplode(EntityExplodeEvent e) {
		for (GameArena arena : Main.getInstance().getConfiguration().getArenaList()) {
			if (arena.getSpawnLocation().getWorld().equals(e.getLocation().getWorld())) {
				for (Block block : e.blockList())
					arena.addResetableMaterialData(block.getLocation(), block.getState().getData());
			}
		}
	}
}
