/*
 * Drives a game server through typed console lines to check how the arena listeners treat mobs,
 * players and the world: rounds, downing and reviving, quitting and rejoining, compass teleport,
 * the leave item, single-arena joining, protection, chat format and fire resistance. The
 * constructor keeps the running test method's name, and beforeEnable reads its prefix to rewrite
 * TestMap.yml and the bundled config.yml before the plug-in loads, so each test picks its settings
 * by name. Most tests call startGame first, then read arena state through arena() and player() and
 * the printed output of run().
 */
package Zombies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/**
 * The listeners of mobs, players and the world, run as players do.
 */
public class PlayersTest extends StandInTest {

	private final String test;

	/**
	 * With JUnit's default per-method lifecycle, the TestInfo injected here carries the test
	 * method, so get() finds it.
	 */
	PlayersTest(TestInfo info) {
		test = info.getTestMethod().get().getName();
	}

	/**
	 * Tests named single* run without multi-arena, chat* with ChatFormat on, leave* with the LeaveArena item, rejoined* with the shops,
	 * filled* with FillEmptySlots on and two slots.
	 */
	@Override
	protected void beforeEnable(File dataFolder) throws IOException {
		// The replace takes effect only if TestMap.yml holds the lobby line exactly as written,
		// spacing included; otherwise the file is written back unchanged and the item stays off.
		if (test.startsWith("leave")) {
			File map = new File(dataFolder, "Maps/TestMap.yml");
			String yml = new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8).replace("Lobby:     {LeaveArena: {Enabled: false}}",
					"Lobby: {LeaveArena: {Enabled: true, DisplayName: '&cLeave Arena', Material: BED, DataId: 0, InventorySlot: 8, PerformedCommands: ['zombies leave']}}");
			Files.write(map.toPath(), yml.getBytes(StandardCharsets.UTF_8));
		}
		// Lowering MaxPlayers from 4 to 2 makes a two-player game full, so a newcomer can only get
		// in through a quitter's freed slot.
		if (test.startsWith("filled")) {
			File map = new File(dataFolder, "Maps/TestMap.yml");
			Files.write(map.toPath(), new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8).replace("MaxPlayers: 4", "MaxPlayers: 2")
					.getBytes(StandardCharsets.UTF_8));
		}
		// Appends the shop section so a rejoining player has shop holograms to be shown.
		if (test.startsWith("rejoined"))
			addShops(new File(dataFolder, "Maps/TestMap.yml"));
		String config;
		// Reads the plug-in's bundled default config from the classpath; the \A delimiter makes
		// next() return the whole stream as one token.
		try (InputStream in = Main.class.getResourceAsStream("/config.yml"); Scanner s = new Scanner(in, "UTF-8")) {
			config = s.useDelimiter("\\A").next();
		}
		// Each replace needs the exact default text, newline and two-space indent included; a
		// mismatch silently leaves the default setting.
		if (test.startsWith("single"))
			config = config.replace("MultiArena:\n  Enabled: true", "MultiArena:\n  Enabled: false");
		if (test.startsWith("filled"))
			config = config.replace("FillEmptySlots: false", "FillEmptySlots: true");
		if (test.startsWith("chat"))
			config = config.replace("ChatFormat:\n  Enabled: false", "ChatFormat:\n  Enabled: true");
		// Written for every test, changed or not, so the data folder always holds a config.yml
		// when the plug-in enables.
		Files.write(new File(dataFolder, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
	}

	/** Joins the players (the first an op) to TestMap, starts it and waits for the first mobs. */
	private void startGame(String... names) {
		// Only the first name is joined as op, and only it sends /start.
		run("join " + names[0] + " op");
		for (int i = 1; i < names.length; i++)
			run("join " + names[i]);
		for (String name : names)
			run(name + " /zombies join TestMap");
		// Five ticks let the joins settle before /start; the 200 ticks after it give the first
		// round time to spawn the mobs that mobs() then finds.
		run("tick 5", names[0] + " /start", "tick 200");
	}

	/**
	 * Collects every entity of the first world carrying Zombies metadata; the cast expects each
	 * such entity to be living.
	 */
	private List<LivingEntity> mobs() {
		List<LivingEntity> mobs = new ArrayList<>();
		for (Entity entity : server.getWorlds().get(0).getEntities())
			if (entity.hasMetadata("Zombies"))
				mobs.add((LivingEntity) entity);
		return mobs;
	}

	@Test
	public void roundEndsWhenItsLastMobDiesAndTheNextSpawnsSkeletons() {
		startGame("Steve");
		GameArena arena = arena("TestMap");
		List<LivingEntity> mobs = mobs();
		assertEquals(2, mobs.size());
		// Four hits per mob are enough to kill each of the two first-round mobs, giving Steve two
		// kills and moving the arena to round 2.
		for (LivingEntity mob : mobs)
			run("Steve hit " + mob.getEntityId(), "Steve hit " + mob.getEntityId(), "Steve hit " + mob.getEntityId(), "Steve hit " + mob.getEntityId());
		assertEquals(2, arena.getKills(player("Steve")));
		assertEquals(2, arena.getRound());
		// 600 ticks give round 2 time to spawn; one skeleton among its mobs passes the check.
		run("tick 600");
		boolean skeleton = false;
		for (LivingEntity mob : mobs())
			skeleton |= mob.getType() == EntityType.SKELETON;
		assertTrue(skeleton, "round 2 of TestMap has a skeleton");
	}

	@Test
	public void mobBlowDownsAPlayerAndASneakingTeammateRevives() {
		startGame("Steve", "Alex");
		GameArena arena = arena("TestMap");
		int mob = mobs().get(0).getEntityId();
		// The hurt line makes the given entity damage the named player: 5 from 20 health leaves
		// 15.
		run("Alex hurt " + mob + " 5");
		assertEquals(15, player("Alex").getHealth(), 0.01);
		// A 25-damage blow that would kill downs Alex instead, and health stays at 15.
		run("Alex hurt " + mob + " 25");
		assertTrue(arena.isRevivedPlayer(player("Alex")));
		assertEquals(15, player("Alex").getHealth(), 0.01);
		// Downed players take no more damage.
		run("Alex hurt " + mob + " 25");
		assertTrue(arena.isRevivedPlayer(player("Alex")));
		// Steve moves to 1 65 1 and sneaks; 40 ticks are enough for the revive message to print.
		String revived = run("Steve move 1 65 1", "Steve sneak", "tick 40");
		assertTrue(revived.contains("Steve revived Alex!"), revived);
		assertFalse(arena.isRevivedPlayer(player("Alex")));
		assertTrue(arena.isAlive(player("Alex")));
		// Nobody reviving: the downed player bleeds out and spectates.
		run("Steve unsneak", "Steve move 20 65 20", "Alex hurt " + mob + " 25", "tick 210");
		assertTrue(arena.isDead(player("Alex")));
		assertFalse(arena.hasStopped());
	}

	@Test
	public void quittingPlayerLeavesAndRejoinsWithTheirWeapons() {
		startGame("Steve", "Alex");
		GameArena arena = arena("TestMap");
		Player alex = player("Alex");
		// Alex fires the pistol in slot 1 once before quitting, so the rejoin can show the spent
		// ammo carried over.
		run("Alex slot 1", "Alex right", "quit Alex", "tick 2");
		assertFalse(arena.hasPlayer(alex));
		assertTrue(arena.isQuitPlayer(alex));
		// Bob never played this game, so there is nothing to rejoin.
		String refused = run("join Bob", "Bob /zombies rejoin TestMap");
		assertTrue(refused.contains("You have no game to rejoin!"), refused);
		run("join Alex", "Alex /zombies rejoin TestMap", "tick 2");
		assertTrue(arena.hasPlayer(player("Alex")));
		assertTrue(arena.isAlive(player("Alex")));
		// The pistol keeps its ammo: one more shot leaves 298.
		assertEquals(Material.WOOD_HOE, player("Alex").getInventory().getItem(1).getType());
		run("Alex slot 1", "Alex right");
		assertEquals(298, player("Alex").getLevel());
	}

	@Test
	public void filledSlotLeavesARejoiningQuitterWatching() {
		startGame("Steve", "Alex");
		GameArena arena = arena("TestMap");
		// With two slots and FillEmptySlots on, Bob takes the slot Alex left, so the game is full
		// again.
		run("quit Alex", "tick 2", "join Bob", "Bob /zombies join TestMap", "tick 2");
		assertTrue(arena.hasPlayer(player("Bob")));
		run("join Alex", "Alex /zombies rejoin TestMap", "tick 2");
		// Alex's rejoin finds no slot: Alex isn't counted in the arena and the player list stays
		// at two.
		assertFalse(arena.hasPlayer(player("Alex")));
		assertEquals(2, arena.getPlayers().size());
	}

	@Test
	public void rejoinedPlayerSeesTheShopsPoweredWhenATeammateBuysThePower() {
		startGame("Steve", "Alex");
		// Alex rejoins before the power is bought, so Alex's holograms still read Needs power.
		run("quit Alex", "tick 2", "join Alex", "Alex /zombies rejoin TestMap", "tick 2");
		assertTrue(run("show Alex").contains("Needs power"));
		// Steve buys the power at the switch block x=2 on the z=-5 row the shop section adds;
		// Alex's view must then show the powered texts.
		run("Steve right 2 65 -5");
		String shown = run("show Alex");
		assertTrue(shown.contains("\"Right-Click\"") && shown.contains("\"400 Gold\"") && !shown.contains("Needs power"), shown);
	}

	@Test
	public void lateJoinerTeleportsToAPlayerWithTheCompass() {
		startGame("Steve");
		// Bob joins after the game started and gets the compass in slot 0; its first Teleporter
		// entry is Steve, so clicking it puts Bob at Steve's x and z of 3.
		run("Steve move 3 65 3", "join Bob", "Bob /zombies join TestMap", "tick 2");
		assertEquals(Material.COMPASS, player("Bob").getInventory().getItem(0).getType());
		String opened = run("Bob slot 0", "Bob right");
		assertTrue(opened.contains("opens inventory \"Teleporter\""), opened);
		run("Bob click 0");
		assertEquals(3, player("Bob").getLocation().getX(), 0.01);
		assertEquals(3, player("Bob").getLocation().getZ(), 0.01);
	}

	@Test
	public void leaveItemLeavesTheArena() {
		// Without /start Steve waits in the lobby, where the LeaveArena item enabled in
		// beforeEnable sits in slot 8.
		run("join Steve", "Steve /zombies join TestMap", "tick 2");
		assertEquals(Material.BED, player("Steve").getInventory().getItem(8).getType());
		// It can't be dropped.
		run("Steve slot 8", "Steve drop");
		assertEquals(Material.BED, player("Steve").getInventory().getItem(8).getType());
		run("Steve right", "tick 2");
		// No arena for Steve means the item's command, zombies leave, ran.
		assertNull(Main.getInstance().getConfiguration().getGameArena(player("Steve")));
	}

	@Test
	public void singleArenaJoinsOnConnectAndShowsItsStateInTheServerList() {
		// Before anyone connects, the server-list ping shows the single arena's name and Lobby
		// state.
		assertTrue(run("ping").contains("TestMap - Lobby"));
		// With multi-arena off, connecting alone puts Steve into TestMap without a join command.
		run("join Steve op", "tick 2");
		assertTrue(arena("TestMap").hasPlayer(player("Steve")));
		run("Steve /start", "tick 2");
		String ping = run("ping");
		assertTrue(ping.contains("TestMap - In game") && ping.contains("1 players"), ping);
	}

	@Test
	public void arenaPlayersDontHurtEachOtherNorChangeTheWorld() {
		run("join Steve", "join Alex", "Steve /zombies join TestMap", "Alex /zombies join TestMap", "tick 2");
		// Steve's 5 damage to Alex is cancelled, so Alex keeps full health of 20.
		run("Alex hurt " + player("Steve").getEntityId() + " 5");
		assertEquals(20, player("Alex").getHealth(), 0.01);
		// The floor's type is read first, so the check holds whatever block the map's floor is.
		Material floor = server.getWorlds().get(0).getBlockAt(0, 64, 0).getType();
		run("Steve break 0 64 0", "Steve place 0 65 2 STONE");
		assertEquals(floor, server.getWorlds().get(0).getBlockAt(0, 64, 0).getType());
		assertEquals(Material.AIR, server.getWorlds().get(0).getBlockAt(0, 65, 2).getType());
		// Checking for the absence of Unknown command shows /spawn is refused by the arena rather
		// than missing.
		String blocked = run("Steve /spawn");
		assertTrue(blocked.contains("You can't use this command in the arena!") && !blocked.contains("Unknown command"), blocked);
	}

	@Test
	public void chatOfArenaPlayersTakesTheFormat() {
		// ChatFormat is on here because the test name starts with chat.
		String chat = run("join Steve", "Steve /zombies join TestMap", "tick 2", "Steve say hello");
		assertTrue(chat.contains("[TestMap] Steve: hello"), chat);
	}

	@Test
	public void fireResistantMobsDontBurn() {
		startGame("Steve");
		// Two skipRound commands move past two rounds, and 350 ticks let the next round spawn its
		// two mobs.
		run("Steve /zombies skipRound TestMap", "Steve /zombies skipRound TestMap", "tick 350");
		List<LivingEntity> mobs = mobs();
		assertEquals(2, mobs.size());
		for (LivingEntity mob : mobs)
			mob.setFireTicks(100);
		run("tick 40");
		for (LivingEntity mob : mobs)
			assertEquals(mob.hasMetadata("FireResistant"), mob.getHealth() == mob.getMaxHealth(), mob.getType().name());
	}
}
