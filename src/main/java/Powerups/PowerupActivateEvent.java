package Powerups;

import Zombies.GameArena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player picks up a powerup in a GameArena. The duration is in seconds, the expire
 * duration the moment in milliseconds when the powerup ends.
 */
public class PowerupActivateEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private Player player;
	private GameArena gameArena;
	private PowerupType powerupType;
	private int duration;
	private long expireDuration;

	public PowerupActivateEvent(Player player, GameArena gameArena, PowerupType powerupType, int duration, long expireDuration) {
		this.player = player;
		this.gameArena = gameArena;
		this.powerupType = powerupType;
		this.duration = duration;
		this.expireDuration = expireDuration;
	}

	public Player getPlayer() {
		return player;
	}

	public GameArena getGameArena() {
		return gameArena;
	}

	public PowerupType getPowerupType() {
		return powerupType;
	}

	public int getDuration() {
		return duration;
	}

	public long getExpireDuration() {
		return expireDuration;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
