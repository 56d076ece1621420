package QuavaVan;

import Utils.LocationUtils;

import Zombies.GameArena;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * One place the weapons chest can stand: the blocks of QuavaVan.Position.<key>.Pos1..Pos2 and its
 * Hologram point. The static readers are shared by the shop and machine holograms.
 */
public class QuavaVanLocation {

	private List<Location> locations;
	private Location hologramLocation;

	public QuavaVanLocation(GameArena arena, String key) {
		String path = "QuavaVan.Position." + key;
		locations = getBlocks(arena.getFileConfiguration(), path);
		hologramLocation = toLocation(arena.getFileConfiguration().getString(path + ".Hologram"));
	}

	public List<Location> getLocations() {
		return locations;
	}

	public Location getHologramLocation() {
		return hologramLocation;
	}

	/**
	 * The first chest block of the area (the one whose lid opens), else the first block.
	 */
	public Location getChestLocation() {
		for (Location location : locations) {
			Material type = location.getBlock().getType();
			if (type == Material.CHEST || type == Material.TRAPPED_CHEST) return location;
		}
		return locations.get(0);
	}

	/**
	 * "world:x:y:z" with or without ":yaw:pitch"; yaw and pitch are dropped (holograms reset them).
	 */
	public static Location toLocation(String text) {
		String[] parts = text.split(":");
		return new Location(Bukkit.getWorld(parts[0]), Double.valueOf(parts[1]), Double.valueOf(parts[2]), Double.valueOf(parts[3]));
	}

	/**
	 * Every block from <path>.Pos1 to <path>.Pos2.
	 */
	public static List<Location> getBlocks(FileConfiguration cfg, String path) {
		return LocationUtils.getBlocks(toLocation(cfg.getString(path + ".Pos1")), toLocation(cfg.getString(path + ".Pos2")));
	}
}
