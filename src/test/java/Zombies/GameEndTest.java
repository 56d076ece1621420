/*
 * Plays whole games, from the lobby countdown to a win, a loss or endless rounds, advancing ticks
 * until a condition holds. The constructor keeps the test method's name so that beforeEnable can
 * rewrite config.yml and TestMap.yml for each test by name prefix before the plugin reads them.
 * Rewards are switched on as "leave" commands, and start replaces the leave command's executor so
 * that each reward is recorded in the rewards list instead of being run. The helpers until and
 * mobs poll the world tick by tick and collect the tagged mobs.
 */
package Zombies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/** The game from the lobby to its end: windows, bosses, win, loss, restart, stop, endless mode. */
public class GameEndTest extends StandInTest {

	/**
	 * The test method's name; JUnit 5 passes a TestInfo to the constructor of the instance made
	 * for each test, so this is set before beforeEnable reads it.
	 */
	private final String test;
	/**
	 * Each reward command's arguments joined by spaces, such as "round A".
	 */
	private final List<String> rewards = new ArrayList<>();

	public GameEndTest(TestInfo info) {
		test = info.getTestMethod().get().getName();
	}

	private String resource(String name) throws IOException {
		try (InputStream in = getClass().getResourceAsStream(name); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of the input, so next returns the whole
			// resource.
			return s.useDelimiter("\\A").next();
		}
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Rewards on (as "leave" commands the test records), and the map of each test. */
	@Override
	protected void beforeEnable(File data) throws IOException {
		// %player% is filled in with the player's name, and the leading "leave" routes each reward
		// to the recording executor.
		String config = resource("/config.yml").replace("Rewards:\n  Enabled: false\n  Rounds: {}\n  GameWin: []\n  GameLoose: []",
				"Rewards:\n  Enabled: true\n  Rounds: {1: ['leave round %player%']}\n  GameWin: ['leave win %player%']\n  GameLoose: ['leave loose %player%']");
		String map = resource("/TestMap.yml");
		// Two players are needed to start, and the lobby item to leave sits in slot 8, shown later
		// as 8=BED.
		if (test.startsWith("lobby"))
			map = map.replace("MinPlayers: 1", "MinPlayers: 2").replace("Lobby:     {LeaveArena: {Enabled: false}}",
					"Lobby: {LeaveArena: {Enabled: true, DisplayName: Leave, Material: BED, InventorySlot: 8}}");
		if (test.startsWith("win")) {
			// The arena in a world of its own, with a saved copy that the reset copies back.
			map = map.replace("\"world:", "\"arena:");
			// The saved copy holds one block line for 3 65 3, the block the win test expects back
			// after the reset.
			write(new File(root, "worldsaves/arena/world.txt"), "block 3 65 3 41 0\n");
		}
		// Round 1 spawns a single Inferno instead of two normal zombies.
		if (test.startsWith("fire"))
			map = map.replace("1: {Entities: {NormalZombie: 2}, Speed: {NormalZombie: 0.3}}", "1: {Entities: {Inferno: 1}, Speed: {Inferno: 0.3}}");
		// Without multi-arena the loss test expects the server to stop.
		if (test.startsWith("los"))
			config = config.replace("MultiArena:\n  Enabled: true", "MultiArena:\n  Enabled: false");
		if (test.startsWith("endless"))
			map += "EndlessMode: {Enabled: true, Default: {NormalZombie: 2}, RoundMultiplicator: {NormalZombie: 3}}\n";
		write(new File(data, "config.yml"), config);
		write(new File(data, "Maps/TestMap.yml"), map);
	}

	private void start() {
		// Set before any game starts so that every reward the game runs lands in rewards.
		Main.getInstance().getCommand("leave").setExecutor((s, c, l, a) -> rewards.add(String.join(" ", a)));
		// Without multi-arena the player joins the one arena on connecting.
		run("join A op", "tick 1");
		if (Main.getInstance().getConfiguration().getGameArena(player("A")) == null)
			run("A /zombies join TestMap", "tick 2");
		// Without a map name the start goes to the arena A is in.
		run("A /start");
	}

	private String until(BooleanSupplier done, int ticks) {
		StringBuilder out = new StringBuilder();
		// Stops as soon as done holds, so no ticks are spent past the condition.
		for (int i = 0; i < ticks && !done.getAsBoolean(); i++)
			out.append(run("tick 1"));
		// A timeout fails the test with the output collected so far.
		assertTrue(done.getAsBoolean(), "not within " + ticks + " ticks: " + out);
		return out.toString();
	}

	private List<LivingEntity> mobs() {
		List<LivingEntity> mobs = new ArrayList<>();
		for (Entity e : server.getWorld("world").getEntities())
			if (e.hasMetadata("Zombies"))
				mobs.add((LivingEntity) e);
		return mobs;
	}

	@Test
	public void lobbyCountsDownOnlyWithMinPlayers() {
		run("join A", "A /zombies join TestMap", "join B");
		// 700 ticks are 35 seconds at 20 ticks per second; with one of the two players the
		// countdown stays at 30 and no start message appears.
		String out = run("tick 700", "show A");
		assertTrue(out.contains("8=BED x1 \"Leave\"") && out.contains("Players: 1/4") && out.contains("Starting in 30s"), out);
		assertFalse(out.contains("The game starts in"), out);
		out = run("B /zombies join TestMap", "tick 440");
		assertTrue(out.contains("[A] title: 10") && out.contains("[B] The game starts in 10 seconds!"), out);
		// Falling below the minimum stops the countdown and resets it.
		out = run("quit B", "tick 40", "show A");
		assertTrue(out.contains("Starting in 30s"), out);
		// 622 ticks, just over 31 seconds, cover the whole 30-second countdown after B joins
		// again.
		out = run("join B", "B /zombies join TestMap", "tick 622");
		assertTrue(out.contains("[B] The game starts in 1 seconds!") && out.contains("[A] title: Round 1"), out);
		assertTrue(arena("TestMap").hasStarted());
	}

	@Test
	public void mobsBreakTheWindowBoards() {
		start();
		// The boards fill the two window blocks at x 6, z 0.
		run("block world 6 65 0 WOOD", "block world 6 66 0 WOOD");
		Block bottom = server.getWorld("world").getBlockAt(6, 65, 0), top = bottom.getRelative(0, 1, 0);
		until(() -> !mobs().isEmpty(), 100);
		LivingEntity mob = mobs().get(0);
		// The first mob appears at the spawner, x 10.
		assertEquals(10, mob.getLocation().getBlockX());
		// The boards hold the mob in the window's zombie area until it has broken them.
		until(() -> bottom.getType() == Material.AIR, 300);
		// The lower board goes first while the mob is still held at x 7 or more, with the upper
		// board standing.
		assertTrue(mob.getLocation().getX() >= 7 && top.getType() == Material.WOOD, "" + mob.getLocation());
		until(() -> mob.getLocation().distance(player("A").getLocation()) < 1, 200);
		assertEquals(Material.AIR, top.getType());
	}

	@Test
	public void infernoBossSpawnsInRoundThree() {
		start();
		// Two skips from round 1 reach round 3, where the boss comes; the armor stand is its
		// health-bar passenger.
		run("A /zombies skipRound TestMap", "A /zombies skipRound TestMap");
		String out = until(() -> !server.getWorld("world").getEntitiesByClass(ArmorStand.class).isEmpty(), 400);
		assertTrue(out.contains("[A] Inferno has spawned!"), out);
		LivingEntity boss = null;
		for (LivingEntity m : mobs())
			if (m.hasMetadata("Inferno"))
				boss = m;
		assertEquals(50, boss.getHealth());
		assertEquals(50, boss.getMaxHealth());
		// Twenty bars show full health.
		assertEquals("\u00a78[\u00a7c||||||||||||||||||||\u00a78]", boss.getPassenger().getCustomName());
		// At the map's boss spawn, not at the spawner.
		run("tick 2");
		// Two ticks later the boss stands at the boss spawn's x of 10.5.
		assertEquals(10.5, boss.getLocation().getX());
	}

	@Test
	public void fireOfAnInfernoInTheWindowLeavesItsBoardsRepairable() {
		run("block world 6 65 0 WOOD", "block world 6 66 0 WOOD");
		start();
		Block bottom = server.getWorld("world").getBlockAt(6, 65, 0), top = bottom.getRelative(0, 1, 0);
		// The inferno breaks the boards and follows the player into the window, where it sets its fire.
		run("A move 6.5 65 0.5");
		String out = until(() -> top.getType() == Material.AIR, 600) + run("tick 10");
		assertTrue(out.contains("[A] block change at 6 65 0 to FIRE:0"), out);
		mobs().get(0).remove();
		// With the mob gone, sneaking from the player area at x 5.5 for 90 ticks repairs the
		// boards.
		out = run("A move 5.5 65 0.5", "A sneak", "tick 90");
		assertTrue(out.contains("The window is fully repaired!"), out);
		assertEquals(Material.WOOD, bottom.getType());
	}

	@Test
	public void winRewardsAndResetsTheArenaWorld() throws IOException {
		start();
		GameArena arena = arena("TestMap");
		// A file that the saved copy lacks goes with the reset.
		File region = new File(root, "arena/region/r.0.0.mca");
		write(region, "");
		run("block arena 3 65 3 DIAMOND_BLOCK");
		// Three skips from round 1 pass the map's last round, 3, so the game is won.
		String out = run("A /zombies skipRound TestMap", "A /zombies skipRound TestMap", "A /zombies skipRound TestMap", "tick 16");
		assertTrue(out.contains("[A] title: YOU WIN") && out.contains("You survived all 3 rounds"), out);
		// Round 1's reward came before the skips, then the win reward.
		assertEquals("[round A, win A]", rewards.toString());
		// The arena object is replaced by a fresh one once the restart countdown ends.
		out = until(() -> arena("TestMap") != arena, 400);
		assertTrue(out.contains("restarts in 10 seconds!") && out.contains("restarts in 1 seconds!"), out);
		assertNotSame(arena, arena("TestMap"));
		assertFalse(arena("TestMap").hasStarted());
		// The block changed before the win is back as the saved copy had it.
		assertEquals(Material.GOLD_BLOCK, server.getWorld("arena").getBlockAt(3, 65, 3).getType());
		assertFalse(region.exists());
		assertEquals("world", player("A").getWorld().getName());
	}

	@Test
	public void losingStopsTheSingleArenaServer() {
		start();
		until(() -> !mobs().isEmpty(), 100);
		// The hurt line names the first mob's entity id and an amount of 30; its output is
		// expected to hold the game over.
		String out = run("A hurt " + mobs().get(0).getEntityId() + " 30", "tick 16");
		assertTrue(out.contains("GAME OVER") && out.contains("You reached round 1"), out);
		assertEquals("[loose A]", rewards.toString());
		// With a single arena the lost game ends by stopping the server.
		until(server::isStopping, 300);
	}

	@Test
	public void endlessModeGoesOnPastTheLastRound() {
		start();
		String out = run("A /zombies skipRound TestMap", "A /zombies skipRound TestMap", "A /zombies skipRound TestMap", "tick 20");
		// Skipping past round 3 in endless mode leads to round 4 with no win and no stop.
		assertFalse(out.contains("YOU WIN") || arena("TestMap").hasStopped(), out);
		assertEquals(4, arena("TestMap").getRound());
		assertEquals(5, arena("TestMap").getZombiesLeft());
		run("A /zombies skipRound TestMap");
		assertEquals(8, arena("TestMap").getZombiesLeft());
	}
}
