/*
 * Event object for one lobby countdown second, holding the GameArena, its name and the seconds
 * left. getHandlers and getHandlerList return the same static list, which Bukkit uses to register
 * and call listeners.
 */
package Events;

import Zombies.GameArena;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired each second of the lobby countdown of a GameArena, with the seconds left.
 */
public class ArenaPreTickEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private GameArena gameArena;
	private String arenaName;
	/**
	 * Copied at construction, so the event keeps this value even if the countdown moves on.
	 */
	private int lobbyTime;

	public ArenaPreTickEvent(GameArena gameArena, int lobbyTime) {
		this.lobbyTime = lobbyTime;
		this.gameArena = gameArena;
		this.arenaName = gameArena.getName();
	}

	public GameArena getGameArena() {
		return gameArena;
	}

	public String getArenaName() {
		return arenaName;
	}

	public int getLobbyTime() {
		return lobbyTime;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
