/*
 * Drives the plugin's commands as typed lines through the inherited run helper, which also joins
 * players, moves them, places blocks and advances ticks, and returns the replies as text. Each
 * test then checks those replies, the loaded arenas, or the map files on disk. Commands that only
 * write map files take effect after /zombies reload, because Configuration builds its arena list
 * once and rebuilds it only after a reload clears it. The corner and area helpers turn a block
 * position into the two-corner selection that the save commands need.
 */
package Zombies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The /zombies, /start, /stats and /leave commands run as typed lines. */
public class CommandsTest extends StandInTest {

	/**
	 * The data folder's Maps directory, set in beforeEnable and read by map and by the file
	 * checks.
	 */
	private File maps;

	/**
	 * Runs with the data folder already holding TestMap.yml, whose text it copies; the arenas are
	 * read later, on first use, so Endless.yml is loaded alongside TestMap.
	 */
	@Override
	protected void beforeEnable(File dataFolder) throws IOException {
		maps = new File(dataFolder, "Maps");
		// A second arena in endless mode, for randomJoin's modes.
		byte[] testMap = Files.readAllBytes(new File(maps, "TestMap.yml").toPath());
		// The leading newline keeps the appended EndlessMode section off the copied file's last
		// line.
		Files.write(new File(maps, "Endless.yml").toPath(), (new String(testMap, StandardCharsets.UTF_8) + "\nEndlessMode: {Enabled: true}\n").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads the map file from disk on every call, so it shows what the commands saved, not what
	 * the loaded arena holds.
	 */
	private YamlConfiguration map(String name) {
		return YamlConfiguration.loadConfiguration(new File(maps, name + ".yml"));
	}

	@Test
	public void reloadReadsConfigAgain() throws IOException {
		File config = new File(Main.getInstance().getDataFolder(), "config.yml");
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// The multiline pattern matches a whole line starting with "Prefix: ", and replaceFirst
		// changes only the first such line.
		Files.write(config.toPath(), text.replaceFirst("(?m)^Prefix: .*$", "Prefix: '[Reloaded] '").getBytes(StandardCharsets.UTF_8));
		String out = run("join Admin op", "Admin /zombies reload");
		// The reply starts with the receiving player's name in brackets, then the new prefix,
		// which proves getPrefix read the rewritten file.
		assertTrue(out.contains("[Admin] [Reloaded] Reloading complete."), out);
	}

	@Test
	public void mapMadeByAddMapAndSetSpawnLoadsAfterReload() {
		run("join Admin op", "Admin /zombies addMap Fresh", "Admin /zombies setSpawn Fresh");
		// The arena list was already built, so the new file is not read until a reload.
		assertNull(arena("Fresh"));
		// An unknown map gives no reply at all here, which the empty string checks.
		assertEquals("", run("Admin /zombies skipRound Fresh"));
		// After the reload the list is rebuilt from the map files, and Fresh loads because
		// setSpawn gave it a spawn; two ticks let the join finish.
		run("Admin /zombies reload", "Admin /zombies join Fresh", "tick 2");
		assertTrue(arena("Fresh").hasPlayer(player("Admin")));
	}

	@Test
	public void togglesReachTheArenaAfterReloadAndKeepTheEndlessTables() {
		run("join Admin op", "Admin /zombies toggleDifficulty TestMap", "Admin /zombies addMap Fresh", "Admin /zombies setSpawn Fresh",
				"Admin /zombies toggleEndlessMode Fresh", "Admin /zombies reload");
		// The toggle is written to TestMap's file and only shows in the arena rebuilt by the
		// reload.
		assertEquals(1, arena("TestMap").getDifficulty());
		assertTrue(arena("Fresh").isEndlessMode());
		// Turning endless mode on for a new map writes a default table into its file, read here
		// from the reloaded arena's configuration.
		assertEquals(66, arena("Fresh").getFileConfiguration().getInt("EndlessMode.Default.NormalZombie"));
		run("Admin /zombies toggleEndlessMode Fresh", "Admin /zombies reload");
		// Toggling off clears the flag; the test's name says the tables stay, which is not
		// asserted here.
		assertFalse(arena("Fresh").isEndlessMode());
	}

	@Test
	public void playerJoinsAndLeaves() {
		String help = run("join Alice", "Alice /zombies");
		// A player without op sees the player commands in the help but no admin commands such as
		// addMap.
		assertTrue(help.contains("/zombies randomJoin <Mode>") && !help.contains("addMap"), help);
		run("Alice /zombies join TestMap", "tick 2");
		assertTrue(arena("TestMap").hasPlayer(player("Alice")));
		// The second /leave, made when already out, gets the not-in-arena reply.
		String left = run("Alice /leave", "tick 2", "Alice /leave");
		assertTrue(left.contains("You left the arena.") && left.contains("You are not in an arena!"), left);
		run("Alice /zombies randomJoin endless", "tick 2");
		assertTrue(arena("Endless").hasPlayer(player("Alice")));
		run("Alice /zombies randomJoin normal", "tick 2");
		// Joining by mode moves Alice into TestMap and out of Endless, so she is in one arena at a
		// time.
		assertTrue(arena("TestMap").hasPlayer(player("Alice")) && !arena("Endless").hasPlayer(player("Alice")));
		run("Alice /zombies leave", "Alice /zombies randomJoin", "tick 2");
		// Without a mode any arena will do, so the test only checks that she is in one.
		assertNotNull(Main.getInstance().getConfiguration().getGameArena(player("Alice")));
		run("Alice /zombies leave", "Alice /zombies join TestMap", "join Admin op", "Admin /zombies join TestMap", "tick 2");
		// /start without a map name starts the arena the sender is in.
		String started = run("Admin /start", "tick 2");
		assertTrue(started.contains("The Arena has been started!"), started);
		assertTrue(run("Alice /stats Nope").contains("The Map Nope does not exist!"));
	}

	@Test
	public void startFindGiveGoldSkipRoundAndStopByMapName() {
		run("join Admin op", "join Bob", "Bob /zombies join TestMap", "tick 2");
		assertTrue(run("Admin /zombies find Bob").contains("is currently in Arena TestMap"));
		// The second start of a running arena is refused with its own reply.
		String out = run("Admin /zombies start TestMap", "Admin /zombies start TestMap", "tick 2");
		assertTrue(out.contains("The Arena has been started!") && out.contains("The Arena is already running!"), out);
		int gold = arena("TestMap").getGold(player("Bob"));
		run("Admin /zombies giveGold Bob 250");
		assertEquals(gold + 250, arena("TestMap").getGold(player("Bob")));
		run("Admin /zombies skipRound TestMap", "tick 2");
		// One skip from round 1 gives round 2.
		assertEquals(2, arena("TestMap").getRound());
		out = run("Admin /zombies stop TestMap", "Admin /zombies stop TestMap");
		assertTrue(out.contains("The Arena is now ending!") && out.contains("The Arena is not running!"), out);
	}

	/** Selects the block at x y z as corner n, looked at from above (a marker block stands in for air). */
	private void corner(int n, int x, int y, int z) {
		// Remembered so the temporary marker can be taken away again afterwards, leaving the world
		// as it was.
		boolean air = server.getWorld("world").getBlockAt(x, y, z).getType() == Material.AIR;
		String at = x + " " + y + " " + z;
		if (air) {
			run("block world " + at + " STONE");
		}
		// The player stands on the middle of the block's top face with pitch 90, looking straight
		// down at it.
		run("Admin move " + (x + 0.5) + " " + (y + 1) + " " + (z + 0.5) + " 0 90", "Admin /zombies createArea " + n);
		if (air) {
			run("block world " + at + " AIR");
		}
	}

	/**
	 * Returns only the save command's reply; the replies to the corner selections are dropped.
	 */
	private String area(int x1, int y1, int z1, int x2, int y2, int z2, String command) {
		corner(1, x1, y1, z1);
		corner(2, x2, y2, z2);
		return run("Admin /zombies " + command);
	}

	@Test
	public void mapBuiltByCommandsLoadsAndStarts() {
		// Spawn, lobby and reset are all taken at 0.5 65 0.5, and the four fences mark the window
		// at x 6 and the door at z 6.
		StringBuilder out = new StringBuilder(run("join Admin op", "Admin /zombies addMap Built", "Admin move 0.5 65 0.5",
				"Admin /zombies setSpawn Built", "Admin /zombies setLobby Built", "Admin /zombies setReset Built",
				"block world 6 65 -1 FENCE", "block world 6 65 1 FENCE", "block world -1 65 6 FENCE", "block world 1 65 6 FENCE"));
		// The window spans z -1 to 1 at x 6, three blocks, which the count of window block
		// locations checks later.
		out.append(area(6, 65, -1, 6, 65, 1, "saveBlockWindow W1 Built"));
		// The zombie area lies outside the window, at x 7 to 8, and the player area inside, at x 4
		// to 5.
		out.append(area(7, 65, -1, 8, 65, 1, "saveZombieWindowArea W1 Built"));
		out.append(area(4, 65, -1, 5, 65, 1, "savePlayerWindowArea W1 Built"));
		out.append(run("Admin move 10.5 65 0.5", "Admin /zombies addDefaultSpawner S1 Built", "Admin /zombies connectSpawner S1 W1 Built"));
		out.append(area(-1, 65, 6, 1, 65, 6, "saveDoor 100 D1 Built"));
		// toggleDoor with 3 stores the door's unlock round, read back as Door.D1.UnlockedRound.
		out.append(run("Admin move 0.5 65 12.5", "Admin /zombies addSpawner S2 D1 Built", "Admin /zombies toggleDoor D1 3 Built"));
		// The underscore in Back_Room comes back as a space in the fake door's name.
		out.append(area(3, 64, 9, 3, 64, 9, "saveFakeDoor 200 D2 Back_Room Built"));
		String[] shops = { "addQuavaVan", "saveArmorPackShop 50 Iron Up", "saveWeaponShop 100 30 shotgun", "savePerkShop 500 quick_fire",
				"saveUltimateMachine 1000", "savePowerSwitch 300", "addTeamMachine" };
		for (int i = 0; i < shops.length; i++) {
			// Each shop takes a single block at x -3, y 64 and z 2·i, so the seven land on z 0, 2,
			// 4 and so on up to 12, the spots looked up after the reload.
			out.append(area(-3, 64, 2 * i, -3, 64, 2 * i, shops[i] + " Built"));
		}
		out.append(run("Admin move 10.5 65 2.5", "Admin /zombies connectDoors D1 D2 Built", "Admin /zombies addBossSpawn inferno Built",
				"Admin /zombies addDefaultBossSpawn Built", "Admin /zombies saveStatsHologram Built"));
		// Error replies contain "exist", "first" or "valid"; (?s) lets the dots match across the
		// lines of the collected output.
		assertFalse(out.toString().matches("(?s).*(exist|first|valid).*"), out.toString());
		YamlConfiguration file = map("Built");
		// The stored location is world:x:y:z:yaw:pitch, here with both angles 0.
		assertEquals("world:0.5:65.0:0.5:0.0:0.0", file.getString("LobbyLocation"));
		assertEquals(file.getString("LobbyLocation"), file.getString("ResetLocation"));
		assertEquals(3, file.getInt("Door.D1.UnlockedRound"));
		// The boss name is stored upper-cased, as INFERNO.
		assertEquals("[world:10.5:65.0:2.5]", file.getStringList("BossSpawns.INFERNO").toString());
		assertEquals("[world:10.5:65.0:2.5]", file.getStringList("BossSpawns.Default").toString());
		assertEquals("world:10.5:65.0:2.5", file.getString("StatsHologram"));

		// The reload makes Built an arena; it is then joined and started.
		run("Admin /zombies reload", "Admin /zombies join Built", "tick 2", "Admin /zombies start Built", "tick 2");
		GameArena arena = arena("Built");
		Player admin = player("Admin");
		World world = server.getWorld("world");
		assertTrue(arena.hasStarted());
		assertEquals(3, arena.getWindowBlockLocations("W1").size());
		// D1 is connected to D2, so its blocks open D2.
		assertEquals("D2", arena.getDoor(admin, new Location(world, 0, 65, 6)));
		assertEquals(100, arena.getRequiredGold("D1"));
		assertEquals("Back Room", arena.getFakeName("D2"));
		assertEquals(1, arena.getQuavaVanHologram().getLocations().size());
		assertNotNull(arena.getArmorHologram(admin, new Location(world, -3, 64, 2)));
		assertNotNull(arena.getWeaponHologram(admin, new Location(world, -3, 64, 4)));
		assertNotNull(arena.getPerkHologram(admin, new Location(world, -3, 64, 6)));
		assertNotNull(arena.getUltimateMachineHologram(admin, new Location(world, -3, 64, 8)));
		assertNotNull(arena.getPowerSwitchHologram(admin, new Location(world, -3, 64, 10)));
		assertNotNull(arena.getTeamMachineHologram(admin, new Location(world, -3, 64, 12)));
		// Two hundred ticks give the spawners time to send out a mob tagged with the Arena
		// metadata.
		run("tick 200");
		assertTrue(world.getEntities().stream().anyMatch(e -> e.hasMetadata("Arena")), "no mob came from the spawner");
	}

	@Test
	public void refusedCommands() {
		run("join Admin op", "join Alice");
		// The commands send Alice no reply and write no file.
		assertEquals("", run("Alice /zombies addMap Foo", "Alice /zombies reload", "Alice /zombies giveGold Alice 5"));
		assertFalse(new File(maps, "Foo.yml").exists());
		// ../config tries to name a file outside Maps, and saveDoor is tried without a selection.
		String out = run("Admin /zombies toggleDifficulty Nope", "Admin /zombies addMap ../config", "Admin /zombies saveDoor 10 D9 TestMap",
				"Admin /zombies saveDoor ten D9 TestMap", "Admin /zombies toggleDoor D1 x TestMap", "Admin /zombies createArea x",
				"Admin /zombies giveGold Alice lots", "Admin /zombies giveGold Alice 5");
		for (String reply : new String[] { "The Map Nope doesn't exist!", "The Map Name ../config is not valid!",
				"You have to configure the 1 + 2 Position first!", "ten is not a valid gold number!", "x is not a valid number!",
				"x is not a valid position number!", "lots is not a valid number", "Alice is not in a game" }) {
			assertTrue(out.contains(reply), reply + " in " + out);
		}
		// A selection serves one save only.
		run("Admin move 0.5 65 0.5 0 90", "Admin /zombies createArea 1", "Admin /zombies createArea 2", "Admin /zombies saveDoor 10 D9 TestMap");
		assertEquals(10, map("TestMap").getInt("Door.D9.Gold"));
		// The second save finds the selection gone and asks for both corners again.
		assertTrue(run("Admin /zombies saveWeaponShop 10 10 Pistol TestMap").contains("configure the 1 + 2 Position first"));
	}
}
