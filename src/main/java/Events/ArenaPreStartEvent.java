package Events;

import Zombies.GameArena;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when the lobby countdown of a GameArena reaches its end, before the game starts.
 */
public class ArenaPreStartEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private GameArena gameArena;
	private String arenaName;

	public ArenaPreStartEvent(GameArena gameArena) {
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
