/*
 * Reads one weapon shop entry from the config of the player's arena and fills the WeaponShop
 * message lines with the weapon's display name and its weapon and ammo prices. It shows that text
 * to this player, with the weapon's item above it. The shop's blocks come from the same config
 * path.
 */
package TorbeDor;

import QuavaVan.QuavaVanLocation;

import Weapons.Weapon;

import Zombies.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * A weapon shop (WeaponShop.Position.<key>) as one player sees it: its prices and the weapon it
 * sells, shown to that player only.
 */
public class WeaponHologram {

	private List<Location> locations;
	private Hologram hologram;
	private ItemHologram itemHologram;

	public WeaponHologram(Player player, String key) {
		FileConfiguration cfg = Main.getInstance().getConfiguration().getGameArena(player).getFileConfiguration();
		String path = "WeaponShop.Position." + key;
		Weapon weapon = Main.getInstance().getConfiguration().getWeapon(cfg.getString(path + ".WeaponName"));
		locations = QuavaVanLocation.getBlocks(cfg, path);
		Location location = QuavaVanLocation.toLocation(cfg.getString(path + ".Hologram"));
		List<String> lines = new ArrayList<>();
		for (String line : Main.getInstance().getConfiguration().getMessageList("Hologram.WeaponShop")) {
			// A price key that is absent reads as 0 through getInt, so the line shows 0.
			lines.add(line.replace("%weapon%", weapon.getDisplayName()).replace("%weaponGold%", String.valueOf(cfg.getInt(path + ".WeaponGold")))
					.replace("%ammoGold%", String.valueOf(cfg.getInt(path + ".AmmoGold"))));
		}
		hologram = new Hologram(location);
		hologram.setLines(lines);
		// The clone keeps the text hologram's location from moving, since add changes the Location
		// it is called on; the item floats one block above the text.
		itemHologram = new ItemHologram(location.clone().add(0, 1, 0), weapon.getItemStack());
		itemHologram.show(player);
		hologram.show(player);
	}

	public List<Location> getLocations() {
		return locations;
	}

	public Hologram getHologram() {
		return hologram;
	}

	public ItemHologram getItemHologram() {
		return itemHologram;
	}
}
