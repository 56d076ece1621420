package TorbeDor;

import QuavaVan.QuavaVanLocation;

import Zombies.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * The map's ultimate machine (UltimateMachine.*) as one player sees it; its text changes once
 * the power is on. Built on every map: without the keys it has no blocks and no hologram.
 */
public class UltimateMachineHologram {

	private Player player;
	private String gold;
	private List<Location> locations = new ArrayList<>();
	private Hologram hologram;

	public UltimateMachineHologram(Player player) {
		this.player = player;
		FileConfiguration cfg = Main.getInstance().getConfiguration().getGameArena(player).getFileConfiguration();
		if (cfg.getString("UltimateMachine.Hologram") == null) return;
		gold = String.valueOf(cfg.getInt("UltimateMachine.Gold"));
		locations = QuavaVanLocation.getBlocks(cfg, "UltimateMachine");
		hologram = new Hologram(QuavaVanLocation.toLocation(cfg.getString("UltimateMachine.Hologram")));
		show("Hologram.UltimateMachine");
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

	public void setActivated() {
		show("Hologram.UltimateMachineActivated");
	}

	public List<Location> getLocations() {
		return locations;
	}

	public Hologram getHologram() {
		return hologram;
	}
}
