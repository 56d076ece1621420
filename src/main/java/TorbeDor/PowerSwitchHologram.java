package TorbeDor;

import QuavaVan.QuavaVanLocation;

import Zombies.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * The map's power switch (PowerSwitch.*) as one player sees it; its text changes once the power is
 * on. Built on every map: without the keys it has no blocks and no hologram.
 */
public class PowerSwitchHologram {

	private Player player;
	private String gold;
	private List<Location> locations = new ArrayList<>();
	private Hologram hologram;

	public PowerSwitchHologram(Player player) {
		this.player = player;
		FileConfiguration cfg = Main.getInstance().getConfiguration().getGameArena(player).getFileConfiguration();
		if (cfg.getString("PowerSwitch.Hologram") == null) return;
		gold = String.valueOf(cfg.getInt("PowerSwitch.Gold"));
		locations = QuavaVanLocation.getBlocks(cfg, "PowerSwitch");
		hologram = new Hologram(QuavaVanLocation.toLocation(cfg.getString("PowerSwitch.Hologram")));
		show("Hologram.PowerSwitch");
	}

	/**
	 * Shows the text of the given message list in place of the current one.
	 */
	private void show(String key) {
		if (hologram == null) return;
		hologram.destroyFrom(player);
		List<String> lines = new ArrayList<>();
		for (String line : Main.getInstance().getConfiguration().getMessageList(key)) {
			lines.add(line.replace("%gold%", gold));
		}
		hologram.setLines(lines);
		hologram.show(player);
	}

	public void setUnlocked() {
		show("Hologram.PowerSwitchUnlocked");
	}

	public List<Location> getLocations() {
		return locations;
	}

	public Hologram getHologram() {
		return hologram;
	}
}
