package TorbeDor;

import QuavaVan.QuavaVanLocation;

import Zombies.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * A perk shop (PerkShop.Position.<key>) as one player sees it; its text changes once the power is
 * on.
 */
public class PerkHologram {

	private UUID player;
	private String perk;
	private String gold;
	private List<Location> locations;
	private Hologram hologram;

	public PerkHologram(Player player, String key) {
		this.player = player.getUniqueId();
		FileConfiguration cfg = Main.getInstance().getConfiguration().getGameArena(player).getFileConfiguration();
		String path = "PerkShop.Position." + key;
		// The perk's name as the shop and the perk slot show it.
		perk = Main.getInstance().getConfiguration().getMessage("Perks." + cfg.getString(path + ".PerkName") + ".Name");
		gold = String.valueOf(cfg.getInt(path + ".PerkGold"));
		locations = QuavaVanLocation.getBlocks(cfg, path);
		hologram = new Hologram(QuavaVanLocation.toLocation(cfg.getString(path + ".Hologram")));
		show("Hologram.PerkShop");
	}

	/**
	 * Shows the text of the given message list in place of the current one.
	 */
	private void show(String key) {
		// The player as he is online now; while he is away the text waits for his rejoin.
		Player player = Bukkit.getPlayer(this.player);
		if (player != null) hologram.destroyFrom(player);
		List<String> lines = new ArrayList<>();
		for (String line : Main.getInstance().getConfiguration().getMessageList(key)) {
			lines.add(line.replace("%perk%", perk).replace("%gold%", gold));
		}
		hologram.setLines(lines);
		if (player != null) hologram.show(player);
	}

	public void setActivated() {
		show("Hologram.PerkShopActivated");
	}

	public List<Location> getLocations() {
		return locations;
	}

	public Hologram getHologram() {
		return hologram;
	}
}
