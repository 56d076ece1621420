package TorbeDor;

import QuavaVan.QuavaVanLocation;

import Zombies.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * An armour shop (ArmorShop.Position.<key>) as one player sees it: its text and the piece it
 * sells, shown to that player only.
 */
public class ArmorHologram {

	private List<Location> locations;
	private Hologram hologram;
	private ItemHologram itemHologram;

	public ArmorHologram(Player player, String key) {
		FileConfiguration cfg = Main.getInstance().getConfiguration().getGameArena(player).getFileConfiguration();
		String path = "ArmorShop.Position." + key;
		String type = cfg.getString(path + ".Type");
		String pack = cfg.getString(path + ".Pack");
		locations = QuavaVanLocation.getBlocks(cfg, path);
		Location location = QuavaVanLocation.toLocation(cfg.getString(path + ".Hologram"));
		List<String> lines = new ArrayList<>();
		for (String line : Main.getInstance().getConfiguration().getMessageList("Hologram.ArmorShop")) {
			lines.add(line.replace("%type%", type).replace("%pack%", pack).replace("%gold%", String.valueOf(cfg.getInt(path + ".Gold"))));
		}
		hologram = new Hologram(location);
		hologram.setLines(lines);
		// UP sells the upper pieces, shown by the chestplate; DOWN the lower ones, by the leggings.
		itemHologram = new ItemHologram(location.clone().add(0, 1, 0), new ItemStack(Material.valueOf(type + ("UP".equals(pack) ? "_CHESTPLATE" : "_LEGGINGS"))));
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
