/*
 * Event object for a round change, holding the GameArena, its name and the round numbers before
 * and after. getHandlers and getHandlerList share one static list, through which Bukkit registers
 * and calls listeners.
 */
package Events;

import Zombies.GameArena;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a GameArena moves from one round to the next.
 */
public class ArenaUpdateRoundEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private GameArena gameArena;
	private String arenaName;
	/**
	 * Both rounds are plain values given by the caller; nothing here checks that newRound follows
	 * oldRound.
	 */
	private int oldRound;
	private int newRound;

	public ArenaUpdateRoundEvent(GameArena gameArena, int oldRound, int newRound) {
		this.oldRound = oldRound;
		this.newRound = newRound;
		this.gameArena = gameArena;
		this.arenaName = gameArena.getName();
	}

	public GameArena getGameArena() {
		return gameArena;
	}

	public String getArenaName() {
		return arenaName;
	}

	public int getOldRound() {
		return oldRound;
	}

	public int getNewRound() {
		return newRound;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
