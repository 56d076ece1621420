/*
 * Checks that finished games write player stats, that /stats and /zombies stats list the places,
 * that stats holograms show leaderboards, and that stats are refused when MySQL is switched off or
 * unreachable. Every instance draws a random base-36 id carried by the map and both player names,
 * so rows from earlier runs in the shared database don't collide. The registered callback records
 * the test name before the server starts, and beforeEnable reads its prefix or suffix to choose
 * endless mode or a MySQL config.
 */
package Zombies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.RegisterExtension;

import MySQL.PlayerStats;

/**
 * Stats on the shared MariaDB (names unique per run).
 */
public class StatsTest extends StandInTest {

	/**
	 * nextInt(1 << 30) gives 0 to 1073741823, which is at most six base-36 digits.
	 */
	private final String id = Integer.toString(new Random().nextInt(1 << 30), 36);
	private final String map = "S" + id, w = "W" + id, v = "V" + id;
	private String test;
	@RegisterExtension
	final BeforeEachCallback name = c -> test = c.getRequiredTestMethod().getName();

	/**
	 * No map is copied by its resource name; beforeEnable copies TestMap.yml under this instance's
	 * map name.
	 */
	@Override
	protected String[] maps() {
		return new String[0];
	}

	@Override
	protected void beforeEnable(File dataFolder) throws IOException {
		try (InputStream in = getClass().getResourceAsStream("/TestMap.yml")) {
			Files.copy(in, new File(dataFolder, "Maps/" + map + ".yml").toPath());
		}
		// Off by the switch, or on with no server at the port
		if (test.startsWith("endless"))
			Files.write(new File(dataFolder, "Maps/" + map + ".yml").toPath(), "EndlessMode: {Enabled: true}\n".getBytes(), StandardOpenOption.APPEND);
		// Only the two NotSupported tests write a config.yml: Enabled is false for the
		// switched-off test and true with port 1 for the unreachable one.
		if (test.endsWith("NotSupported"))
			Files.write(new File(dataFolder, "config.yml").toPath(), ("MySQL:\n  Enabled: " + test.startsWith("unreachable")
					+ "\n  Port: 1\n").getBytes());
	}

	/**
	 * Looks up the per-map stats by the player's UUID string and this instance's map name.
	 */
	private PlayerStats stats(String player) {
		return Main.getInstance().getStatsUtils().getMapPlayerStats(player(player).getUniqueId().toString(), map);
	}

	/** Joins, starts, kills one zombie by knife (one kill) and skips to past the last round. */
	private void win() {
		run("join " + w + " op", w + " /zombies join " + map, "tick 5", w + " /start");
		String zombie = null;
		// Polls up to 30 times, 20 ticks each, for the first ZOMBIE id in the entity list.
		for (int i = 0; i < 30 && zombie == null; i++) {
			Matcher m = Pattern.compile("#(\\d+) ZOMBIE").matcher(run("tick 20", "entities"));
			zombie = m.find() ? m.group(1) : null;
		}
		while (run("entities").contains("#" + zombie + " ZOMBIE"))
			run(w + " hit " + zombie);
		// Three skipRound commands pass the last round, and the win title must print within 20
		// ticks.
		String end = run(w + " /zombies skipRound " + map, w + " /zombies skipRound " + map, w + " /zombies skipRound " + map, "tick 20");
		assertTrue(end.contains("title: YOU WIN"), end);
	}

	@Test
	public void wonGameRecordsWinKillAndFirstTimeAndStatsListThePlaces() {
		win();
		PlayerStats stats = stats(w);
		assertEquals(1, stats.getWins());
		assertEquals(1, stats.getKills());
		assertEquals(0, stats.getLooses());
		// The fastest win time lies strictly between 0 and 60000.
		assertTrue(stats.getFastestWinTime() > 0 && stats.getFastestWinTime() < 60000, "" + stats.getFastestWinTime());
		String listed = run(w + " /stats " + map, w + " /zombies stats " + map);
		// Both commands print the winner in first place with a time starting 00:00:, so the text
		// appears twice.
		assertEquals(2, listed.split("#1 " + w + " - 00:00:").length - 1, listed);
	}

	@Test
	public void lostGameRecordsLoss() {
		// 200 ticks after the start let the first mobs spawn.
		run("join " + w + " op", w + " /zombies join " + map, "tick 5", w + " /start", "tick 200");
		Matcher m = Pattern.compile("#(\\d+) ZOMBIE").matcher(run("entities"));
		assertTrue(m.find());
		// A 100-damage blow from the zombie to the only player ends the game.
		assertTrue(run(w + " hurt " + m.group(1) + " 100", "tick 100").contains("title: GAME OVER"));
		PlayerStats stats = stats(w);
		assertEquals(1, stats.getLooses());
		assertEquals(0, stats.getWins());
		assertEquals(0, stats.getFastestWinTime());
	}

	@Test
	public void endlessMapStatsListPlayersWithoutAWinTime() {
		// Two skipRound commands before both players die make V's survived rounds 2.
		run("join " + w + " op", "join " + v, w + " /zombies join " + map, v + " /zombies join " + map, "tick 5", w + " /start",
				w + " /zombies skipRound " + map, w + " /zombies skipRound " + map, "tick 200");
		Matcher m = Pattern.compile("#(\\d+) ZOMBIE").matcher(run("entities"));
		assertTrue(m.find());
		assertTrue(run(w + " hurt " + m.group(1) + " 100", v + " hurt " + m.group(1) + " 100", "tick 100").contains("title: GAME OVER"));
		assertEquals(2, stats(v).getSurvivedRounds());
		String listed = run(w + " /stats " + map, w + " /zombies stats " + map);
		// V has no win time, so it is listed with 00:00:00.
		assertTrue(listed.contains("#1 ") && listed.contains("#2 ") && listed.contains(" " + v + " - 00:00:00"), listed);
	}

	@Test
	public void leaderboardsAndMapHologramShowPlacesAndOwnStats() {
		win();
		long time = stats(w).getFastestWinTime();
		// After the win, 220 ticks pass before the two leaderboards and the map hologram are
		// added; the map hologram is saved and the reload brings it back.
		run("tick 220", w + " /zombies addGlobalStatsHologram 3 kills G" + id,
				w + " /zombies addMapStatsHologram 3 fastest_win_time M" + id + " " + map,
				w + " /zombies saveStatsHologram " + map, w + " /zombies reload", "join " + v);
		String shown = run(v + " /zombies join " + map, "tick 40");
		// The map's hologram for a player in its lobby
		assertTrue(shown.contains("[" + v + "] shows") && shown.contains("\"Best players - " + map + "\""), shown);
		assertTrue(shown.contains("\"#1 " + w + " - 0 rounds - 00:00:"), shown);
		// The leaderboards, with the places and each viewer's own value
		assertTrue(shown.contains("\"1. " + w + " " + time + "\"") && shown.contains("\"Showing fastest win time\""), shown);
		assertTrue(shown.contains("\"Showing kills\"") && shown.contains("\"3. "), shown);
		// Each viewer sees their own value: W's fastest time and one kill, V's zero.
		assertTrue(Pattern.compile("\\[" + w + "\\] shows #\\d+ ARMOR_STAND \"" + time + "\"").matcher(shown).find(), shown);
		assertTrue(Pattern.compile("\\[" + w + "\\] shows #\\d+ ARMOR_STAND \"1\"").matcher(shown).find(), shown);
		assertTrue(Pattern.compile("\\[" + v + "\\] shows #\\d+ ARMOR_STAND \"0\"").matcher(shown).find(), shown);
	}

	@Test
	public void switchedOffStatsAreNotSupported() {
		String said = run("join " + w + " op", w + " /stats " + map, w + " /zombies stats " + map);
		assertEquals(2, said.split("Stats are not supported!").length - 1, said);
	}

	@Test
	public void unreachableStoreStatsAreNotSupported() {
		// Same checks as the switched-off test; only the config written in beforeEnable differs.
		switchedOffStatsAreNotSupported();
	}
}
