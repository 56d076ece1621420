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
 * A machine the map has once (its section: PowerSwitch.*, UltimateMachine.*) as one player sees
 * it; its text changes once the power is on. Built on every map: without the keys it has no
 * blocks and no hologram.
 */
public abstract class MachineHologram {

	private UUID player;
	private String gold;
	private List<Location> locations = new ArrayList<>();
	private Hologram hologram;

	MachineHologram(Player player, String section) {
		this.player = player.getUniqueId();
		FileConfiguration cfg = Main.getInstance().getConfiguration().getGameArena(player).getFileConfiguration();
		if (cfg.getString(section + ".Hologram") == null) return;
		gold = String.valueOf(cfg.getInt(section + ".Gold"));
		locations = QuavaVanLocation.getBlocks(cfg, section);
		hologram = new Hologram(QuavaVanLocation.toLocation(cfg.getString(section + ".Hologram")));
		show("Hologram." + section);
	}

	/**
	 * Shows the text of the given message list in place of the current one.
	 */
	void show(String key) {
		if (hologram == null) return;
		// The player as he is online now; while he is away the text waits for his rejoin.
		Player player = Bukkit.getPlayer(this.player);
		if (player != null) hologram.destroyFrom(player);
		List<String> lines = new ArrayList<>();
		for (String line : Main.getInstance().getConfiguration().getMessageList(key)) {
			lines.add(line.replace("%gold%", gold));
		}
		hologram.setLines(lines);
		if (player != null) hologram.show(player);
	}

	public List<Location> getLocations() {
		return locations;
	}

	public Hologram getHologram() {
		return hologram;
	}
}
