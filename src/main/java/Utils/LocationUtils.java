package Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class LocationUtils {

	/**
	 * Every block location of the cuboid between the two corners, both included, in the first
	 * corner's world.
	 */
	public static List<Location> getBlocks(Location first, Location second) {
		List<Location> blocks = new ArrayList<Location>();
		for (int x = Math.min(first.getBlockX(), second.getBlockX()); x <= Math.max(first.getBlockX(), second.getBlockX()); x++) {
			for (int y = Math.min(first.getBlockY(), second.getBlockY()); y <= Math.max(first.getBlockY(), second.getBlockY()); y++) {
				for (int z = Math.min(first.getBlockZ(), second.getBlockZ()); z <= Math.max(first.getBlockZ(), second.getBlockZ()); z++) {
					blocks.add(new Location(first.getWorld(), x, y, z));
				}
			}
		}
		return blocks;
	}

	/**
	 * Same world and same block.
	 */
	public static boolean isSimilar(Location first, Location second) {
		return first.getWorld().getName().equals(second.getWorld().getName()) && first.getBlockX() == second.getBlockX()
				&& first.getBlockY() == second.getBlockY() && first.getBlockZ() == second.getBlockZ();
	}

	/**
	 * The unit vector pointing from one location to the other.
	 */
	public static Vector getVector(Location from, Location to) {
		return to.toVector().subtract(from.toVector()).normalize();
	}
}
