/*
 * Bukkit event announcing a change in an arena's state. It carries the arena, the arena's name
 * captured when the event is built, and a free-text state message.
 */
package Events;

import Zombies.GameArena;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ArenaStateChangeEvent extends Event {

	/**
	 * Shared by getHandlers and the static getHandlerList, because Bukkit registers listeners for
	 * this event type through that list.
	 */
	private static final HandlerList handlers = new HandlerList();
	private GameArena gameArena;
	private String arenaName;
	private String stateMessage;

	public ArenaStateChangeEvent(GameArena gameArena, String stateMessage) {
		this.gameArena = gameArena;
		this.arenaName = gameArena.getName();
		this.stateMessage = stateMessage;
	}

	public GameArena getGameArena() {
		return gameArena;
	}

	public String getArenaName() {
		return arenaName;
	}

	public String getStateMessage() {
		return stateMessage;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
