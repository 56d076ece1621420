/*
 * Event object for a finished revive, holding the revived player, the reviver, the GameArena and
 * the arena's name taken at construction. Both handler getters return the same static list, which
 * Bukkit uses to register and call listeners.
 */
package Events;

import Zombies.GameArena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player has revived a downed player of a GameArena.
 */
public class ArenaPlayerReviveFinishEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private GameArena gameArena;
	private String arenaName;
	private Player player;
	/**
	 * The player who did the reviving, as opposed to player, who was revived.
	 */
	private Player reviver;

	public ArenaPlayerReviveFinishEvent(Player player, Player reviver, GameArena gameArena) {
		this.player = player;
		this.reviver = reviver;
		this.gameArena = gameArena;
		this.arenaName = gameArena.getName();
	}

	public GameArena getGameArena() {
		return gameArena;
	}

	public String getArenaName() {
		return arenaName;
	}

	public Player getPlayer() {
		return player;
	}

	public Player getReviver() {
		return reviver;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
