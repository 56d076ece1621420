package ScoreboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A sidebar on its own scoreboard. Each line is an entry ending in a colour code of its own, so
 * equal lines stay distinct; lines are cut to the 1.12 limits (40 per entry, 15 lines, title 32).
 */
public class GameScoreboard {

	private Scoreboard scoreboard;
	private Objective objective;
	private List<String> lines = new ArrayList<String>();
	private List<String> entries = new ArrayList<String>();

	public GameScoreboard(String title) {
		scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		objective = scoreboard.registerNewObjective("sidebar", "dummy");
		objective.setDisplayName(title.length() > 32 ? title.substring(0, 32) : title);
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
	}

	/**
	 * Top line first; & colour codes are translated.
	 */
	public void setLines(List<String> lines) {
		this.lines = new ArrayList<String>();
		for (String line : lines) {
			this.lines.add(ChatColor.translateAlternateColorCodes('&', line));
		}
	}

	/**
	 * Writes the lines onto the sidebar, dropping entries that are no longer shown.
	 */
	public void update() {
		List<String> newEntries = new ArrayList<String>();
		for (int i = 0; i < lines.size() && i < 15; i++) {
			String line = lines.get(i);
			newEntries.add((line.length() > 38 ? line.substring(0, 38) : line) + ChatColor.values()[i]);
		}
		for (String entry : entries) {
			if (!newEntries.contains(entry)) {
				scoreboard.resetScores(entry);
			}
		}
		for (int i = 0; i < newEntries.size(); i++) {
			objective.getScore(newEntries.get(i)).setScore(newEntries.size() - i);
		}
		entries = newEntries;
	}

	public void setScoreboard(Player player) {
		player.setScoreboard(scoreboard);
	}
}
