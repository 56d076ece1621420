package TorbeDor;

import QuavaVan.QuavaVanLocation;

import Zombies.Main;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * A team machine (TeamMachine.Position.<key>) as one player sees it; its text changes once the
 * power is on. The map holds no price for it.
 */
public class TeamMachineHologram {

	private UUID player;
	private List<Location> locations;
	private Hologram hologram;

	public TeamMachineHologram(Player player, String key) {
		this.player = player.getUniqueId();
		FileConfiguration cfg = Main.getInstance().getConfiguration().getGameArena(player).getFileConfiguration();
		String path = "TeamMachine.Position." + key;
		locations = QuavaVanLocation.getBlocks(cfg, path);
		hologram = new Hologram(QuavaVanLocation.toLocation(cfg.getString(path + ".Hologram")));
		hologram.setLines(Main.getInstance().getConfiguration().getMessageList("Hologram.TeamMachine"));
		hologram.show(player);
	}

	public void setActivated() {
		// The player as he is online now; while he is away the text waits for his rejoin.
		Player player = Bukkit.getPlayer(this.player);
		if (player != null) hologram.destroyFrom(player);
		hologram.setLines(Main.getInstance().getConfiguration().getMessageList("Hologram.TeamMachineActivated"));
		if (player != null) hologram.show(player);
	}

	public List<Location> getLocations() {
		return locations;
	}

	public Hologram getHologram() {
		return hologram;
	}
}
