package Handlers;

import Zombies.GameArena;
import Zombies.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Registered with ChatFormat.Enabled: chat of players in an arena takes ChatFormat.Format, where
 * %arena% is the arena's name, %player% the player's display name and %message% the message.
 */
public class ChatHandler implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		GameArena arena = Main.getInstance().getConfiguration().getGameArena(e.getPlayer());
		if (arena == null)
			return;
		e.setFormat(Main.getInstance().getConfiguration().getMessage("ChatFormat.Format").replace("%arena%", arena.getName())
				.replace("%player%", "%1$s").replace("%message%", "%2$s"));
	}
}
