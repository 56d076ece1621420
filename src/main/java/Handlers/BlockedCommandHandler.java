package Handlers;

import Zombies.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Players in an arena can't use the commands of the BlockedCommands list (names without the
 * slash, any case).
 */
public class BlockedCommandHandler implements Listener {

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		if (Main.getInstance().getConfiguration().getGameArena(e.getPlayer()) == null)
			return;
		// "/spawn here" gives "spawn".
		String command = e.getMessage().substring(1).split(" ")[0];
		for (String blocked : Main.getInstance().getConfiguration().getMessageList("BlockedCommands")) {
			if (blocked.equalsIgnoreCase(command)) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Main.getInstance().getConfiguration().getMessage("BlockedCommand"));
				return;
			}
		}
	}
}
