package Utils;

import MySQL.StatsField;

import TorbeDor.Hologram;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A stats hologram of the "Stats" config section. Its lines are edited in place, and each copy
 * is shown to one player by packets through its own Hologram.
 */
public class PrivateStatsHologram {

	private StatsField statsField;
	private String name;
	private String mapName;
	private boolean global;
	private List<String> messages;
	private Location location;
	private Hologram hologram;
	private long timeout;

	public PrivateStatsHologram(StatsField statsField, String name, String mapName, boolean global, List<String> messages,
			Location location) {
		this.statsField = statsField;
		this.name = name;
		this.mapName = mapName;
		this.global = global;
		this.messages = new ArrayList<>(messages);
		this.location = location;
		// The hologram keeps the messages list itself, so edits below are what send() shows.
		this.hologram = new Hologram(location);
		this.hologram.setCleanLines(this.messages);
	}

	public PrivateStatsHologram colorize() {
		for (int i = 0; i < messages.size(); i++) {
			messages.set(i, ChatColor.translateAlternateColorCodes('&', messages.get(i)));
		}
		return this;
	}

	public PrivateStatsHologram replace(String target, String replacement) {
		for (int i = 0; i < messages.size(); i++) {
			messages.set(i, messages.get(i).replace(target, replacement));
		}
		return this;
	}

	/**
	 * A copy with its own lines and its own, not yet shown, Hologram.
	 */
	@Override
	public PrivateStatsHologram clone() {
		PrivateStatsHologram copy = new PrivateStatsHologram(statsField, name, mapName, global, messages, location.clone());
		copy.timeout = timeout;
		return copy;
	}

	/**
	 * The timeout ends the given milliseconds from now.
	 */
	public void setTimeout(long millis) {
		this.timeout = System.currentTimeMillis() + millis;
	}

	/**
	 * The time in milliseconds at which the timeout ends.
	 */
	public long getTimeout() {
		return timeout;
	}

	public void send(Player player) {
		hologram.show(player);
	}

	public Hologram getHologram() {
		return hologram;
	}

	public Location getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public String getMapName() {
		return mapName;
	}

	public StatsField getStatsField() {
		return statsField;
	}

	public boolean isGlobalStats() {
		return global;
	}
}
