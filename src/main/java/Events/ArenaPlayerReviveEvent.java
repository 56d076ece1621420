/*
 * Event object for a player going down, holding that player, the GameArena and the name read from
 * the arena at construction. The instance and static handler getters share one list, as Bukkit
 * needs to register and call listeners.
 */
package Events;

import Zombies.GameArena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player of a GameArena goes down and waits to be revived.
 */
public class ArenaPlayerReviveEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private GameArena gameArena;
	private String arenaName;
	private Player player;

	public ArenaPlayerReviveEvent(Player player, GameArena gameArena) {
		this.player = player;
		this.gameArena = gameArena;
		// The name is copied now, so a null arena throws here.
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
