package BarAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * The boss bar of running powerups: FancyDragonBar above minor version 8, DefaultDragonBar up
 * to 8.
 */
public class DisplayBar {

	private int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

	private FancyDragonBar fancyDragonBar;
	private DefaultDragonBar defaultDragonBar;

	public DisplayBar() {
		if (versionId > 8) {
			fancyDragonBar = new FancyDragonBar();
		} else {
			defaultDragonBar = new DefaultDragonBar();
		}
	}

	/**
	 * Shows the text on a full bar, replacing the player's earlier bar.
	 */
	public void sendBar(Player player, String text) {
		if (versionId > 8) {
			fancyDragonBar.setBossBar(player, text, 1.0F);
		} else {
			defaultDragonBar.setBossBar(player, text, 1.0F);
		}
	}

	/**
	 * Does nothing for a player without a bar.
	 */
	public void removeBar(Player player) {
		if (versionId > 8) {
			fancyDragonBar.removeBossBar(player);
		} else {
			defaultDragonBar.removeBossBar(player);
		}
	}
}
