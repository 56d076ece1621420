package Handlers;

import Zombies.GameArena;
import Zombies.Main;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Window boards are broken by mobs and repaired by sneaking players (GameArena's window tasks),
 * never by hand: nobody breaks or places a block in a window of a running game, players outside
 * the arena included.
 */
public class WindowHandler implements Listener {

    @EventHandler
    public void breakWindow(BlockBreakEvent event) {
        guard(event.getBlock(), event);
    }

    @EventHandler
    public void placeWindow(BlockPlaceEvent event) {
        guard(event.getBlock(), event);
    }

    /**
     * Windows are known to an arena only once its game has started.
     */
    private void guard(Block block, Cancellable event) {
        for (GameArena arena : Main.getInstance().getConfiguration().getArenaList()) {
            if (arena.getWindow(block.getLocation()) != null) event.setCancelled(true);
        }
    }
}
