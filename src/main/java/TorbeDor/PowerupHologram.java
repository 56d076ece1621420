/*
 * Shows one player a dropped powerup as two packet holograms: an item picked from the powerup type
 * and, half a block above it, the message lines configured for that type. Both appear at once, and
 * the getters hand out the location and the two holograms.
 */
package TorbeDor;

import Powerups.PowerupType;

import Zombies.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A dropped powerup as one player sees it: its item at the given location with its name above.
 */
public class PowerupHologram {

	private Location location;
	private Hologram hologram;
	private ItemHologram itemHologram;

	public PowerupHologram(Player player, Location location, PowerupType powerupType) {
		this.location = location;
		// Any type besides DOUBLE_GOLD and INSTA_KILL shows an arrow.
		Material material = Material.ARROW;
		if (powerupType == PowerupType.DOUBLE_GOLD) material = Material.GOLD_INGOT;
		else if (powerupType == PowerupType.INSTA_KILL) material = Material.DIAMOND_SWORD;
		itemHologram = new ItemHologram(location, new ItemStack(material));
		hologram = new Hologram(location.clone().add(0, 0.5, 0));
		// The key follows the enum name, e.g. Hologram.Powerup.INSTA_KILL.
		hologram.setLines(Main.getInstance().getConfiguration().getMessageList("Hologram.Powerup." + powerupType.name()));
		itemHologram.show(player);
		hologram.show(player);
	}

	public Location getLocation() {
		return location;
	}

	public Hologram getHologram() {
		return hologram;
	}

	public ItemHologram getItemHologram() {
		return itemHologram;
	}
}
