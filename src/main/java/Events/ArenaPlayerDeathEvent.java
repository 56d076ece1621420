/*
 * Bukkit event carrying a player who died in an arena, the killer if there was one, and the arena
 * itself, with the arena's name read once when the event is built.
 */
package Events;

import Zombies.GameArena;

import org.bukkit.craftbukkit.libs.jline.internal.Nullable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ArenaPlayerDeathEvent extends Event {

	/**
	 * Bukkit finds listeners through the static getHandlerList, so getHandlers must return this
	 * same shared list.
	 */
	private static final HandlerList handlers = new HandlerList();
	private GameArena gameArena;
	private Player player;
	private Entity killer;
	private String arenaName;

	public ArenaPlayerDeathEvent(Player player, @Nullable Entity killer, GameArena gameArena) {
		this.player = player;
		this.killer = killer;
		this.gameArena = gameArena;
		// gameArena must not be null. Its name is captured here rather than read on each
		// getArenaName call.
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

	@Nullable
	public Entity getKiller() {
		return killer;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
