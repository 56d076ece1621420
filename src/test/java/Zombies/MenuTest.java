package Zombies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/** The map menu, join signs and placeholders, with a normal (TestMap) and an endless arena (EndlessMap). */
public class MenuTest extends StandInTest {

	/** EndlessMap is TestMap in endless mode. Both placeholder plug-ins are installed before Zombies, as the start command's --with does. */
	@Override
	protected void beforeEnable(File dataFolder) throws IOException {
		Files.write(new File(dataFolder, "Maps/EndlessMap.yml").toPath(), (new String(Files.readAllBytes(
				new File(dataFolder, "Maps/TestMap.yml").toPath()), StandardCharsets.UTF_8) + "EndlessMode:\n  Enabled: true\n").getBytes(StandardCharsets.UTF_8));
		StandIn.with("PlaceholderAPI");
		StandIn.with("MVdWPlaceholderAPI");
	}

	@Test
	public void menuModeThenRandomJoinAndArenaClickJoin() {
		run("join Alex", "Alex /zombies menu", "Alex click 1", "tick 2");
		assertEquals("Endless", Main.getInstance().getMenuHandler().getMode(player("Alex")));
		// The arena page lists only arenas of the chosen mode.
		Inventory page = player("Alex").getOpenInventory().getTopInventory();
		assertTrue(page.getItem(0).getItemMeta().getDisplayName().contains("EndlessMap"));
		assertEquals(null, page.getItem(1));
		run("Alex close", "Alex /zombies randomJoin endless", "tick 2");
		assertTrue(arena("EndlessMap").hasPlayer(player("Alex")));
		// The lore shows the arena's players; a click on the arena leaves the current one and joins.
		run("Alex /zombies menu", "Alex click 1", "tick 2");
		assertTrue(player("Alex").getOpenInventory().getTopInventory().getItem(0).getItemMeta().getLore().contains("§7Players: 1/4"));
		run("Alex close", "Alex /zombies menu", "Alex click 0", "tick 2", "Alex click 0", "tick 2");
		assertTrue(arena("TestMap").hasPlayer(player("Alex")));
		assertFalse(arena("EndlessMap").hasPlayer(player("Alex")));
	}

	@Test
	public void joinSignFollowsTheArenaAndJoins() {
		run("join Steve op", "join Alex");
		// Only an admin makes a join sign, and only for an existing map.
		run("Alex sign 3 65 4 [Zombies]|EndlessMap||");
		assertTrue(run("Steve sign 3 65 5 [Zombies]|NoSuch||").contains("The map NoSuch does not exist!"));
		assertTrue(run("Steve sign 3 65 3 [Zombies]|EndlessMap||").contains("Join sign added for EndlessMap."));
		assertEquals(1, YamlConfiguration.loadConfiguration(new File(root, "plugins/Zombies/Maps/EndlessMap.yml")).getStringList("Signs").size());
		assertTrue(run("block world 3 65 3").contains("\"[Zombies]|EndlessMap|Waiting|0/4\""));
		run("Alex right 3 65 4", "tick 2");
		assertFalse(arena("EndlessMap").hasPlayer(player("Alex")));
		run("Alex right 3 65 3", "tick 2");
		assertTrue(arena("EndlessMap").hasPlayer(player("Alex")));
		assertTrue(run("block world 3 65 3").contains("|Waiting|1/4\""));
		run("Steve /start EndlessMap", "tick 2");
		assertTrue(run("block world 3 65 3").contains("|In game|1/4\""));
	}

	@Test
	public void placeholdersOfBothHooksResolve() {
		String name = "P" + UUID.randomUUID().toString().substring(0, 8);
		run("join " + name, "join Steve op");
		// Outside an arena the arena values are empty; unknown names stay as written.
		assertEquals("[] %zombies_nope%", run("papi " + name + " [%zombies_arena%] %zombies_nope%").trim());
		run(name + " /zombies join TestMap", "tick 2", "Steve /start TestMap", "tick 2");
		String gold = String.valueOf(arena("TestMap").getGold(player(name)));
		assertEquals("TestMap 1 " + gold + " 0", run("papi " + name + " %zombies_arena% %zombies_round% %zombies_gold% %zombies_stats_kills%").trim());
		assertEquals("TestMap 1 " + gold + " 0", run("mvdw " + name + " {zombies_arena} {zombies_round} {zombies_gold} {zombies_stats_kills}").trim());
	}
}
