/*
 * Event object for a stopped game, holding the GameArena and its name taken once in the
 * constructor, where a null arena throws. Both handler getters return the same static list for
 * Bukkit.
 */
package Events;

import Zombies.GameArena;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when the game of a GameArena stops.
 */
public class ArenaStopEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private GameArena gameArena;
	private String arenaName;

	public ArenaStopEvent(GameArena gameArena) {
		this.gameArena = gameArena;
		this.arenaName = gameArena.getName();
	}

	public GameArena getGameArena() {
		return gameArena;
	}

	public String getArenaName() {
		return arenaName;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
