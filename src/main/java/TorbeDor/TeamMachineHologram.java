package TorbeDor;

import QuavaVan.QuavaVanLocation;

import Zombies.Main;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * A team machine (TeamMachine.Position.<key>) as one player sees it; its text changes once the
 * power is on. The map holds no price for it.
 */
public class TeamMachineHologram {

	private Player player;
	private List<Location> locations;
	private Hologram hologram;

	public TeamMachineHologram(Player player, String key) {
		this.player = player;
		FileConfiguration cfg = Main.getInstance().getConfiguration().getGameArena(player).getFileConfiguration();
		String path = "TeamMachine.Position." + key;
		locations = QuavaVanLocation.getBlocks(cfg, path);
		hologram = new Hologram(QuavaVanLocation.toLocation(cfg.getString(path + ".Hologram")));
		hologram.setLines(Main.getInstance().getConfiguration().getMessageList("Hologram.TeamMachine"));
		hologram.show(player);
	}

	public void setActivated() {
		hologram.destroyFrom(player);
		hologram.setLines(Main.getInstance().getConfiguration().getMessageList("Hologram.TeamMachineActivated"));
		hologram.show(player);
	}

	public List<Location> getLocations() {
		return locations;
	}

	public Hologram getHologram() {
		return hologram;
	}
}
