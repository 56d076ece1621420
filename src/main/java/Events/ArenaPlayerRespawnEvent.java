/*
 * Event object for a respawn, holding the respawned player, the GameArena and its name taken in
 * the constructor. getHandlers and getHandlerList share one static list, through which Bukkit
 * registers and calls this event's listeners.
 */
package Events;

import Zombies.GameArena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a dead player of a GameArena respawns for the next round.
 */
public class ArenaPlayerRespawnEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private GameArena gameArena;
	private String arenaName;
	private Player player;

	public ArenaPlayerRespawnEvent(Player player, GameArena gameArena) {
		this.player = player;
		this.gameArena = gameArena;
		// A null arena throws here, at construction.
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

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
