/*
 * Checks ShopMap's holograms, door, window, shops, machines and weapons chest; beforeEnable builds
 * that map by copying TestMap.yml and appending the shop section. start() joins Pl as op and Qu,
 * and starts the game; each test then clicks blocks by coordinates through at(), reads gold and
 * state from the arena, and calls pause() between click batches so the handlers count the next
 * clicks anew. removeGold and giveGold set the exact gold each case needs.
 */
package Zombies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import Weapons.Weapon;

/**
 * ShopMap: TestMap plus, on blocks at z=-5, the weapons chest (x=-6), armour (-4), weapon (-2),
 * perk shop (0), power switch (2), ultimate machine (4) and team machine (6). Players start with
 * 500 gold.
 */
public class ShopsTest extends StandInTest {

	@Override
	protected void beforeEnable(File dataFolder) throws IOException {
		// Files.copy fails if the target already exists; the temporary root is new for each test,
		// so ShopMap.yml is absent.
		File map = new File(dataFolder, "Maps/ShopMap.yml");
		Files.copy(new File(dataFolder, "Maps/TestMap.yml").toPath(), map.toPath());
		addShops(map);
	}

	private GameArena start() {
		// Pl is op so it may /start; five ticks after the joins and after the start let each
		// settle.
		run("join Pl op", "join Qu", "Pl /zombies join ShopMap", "Qu /zombies join ShopMap", "tick 5", "Pl /start", "tick 5");
		return arena("ShopMap");
	}

	private Location at(double x, double y, double z) {
		return new Location(server.getWorld("world"), x, y, z);
	}

	/** Clicks on one handler within 300 ms (wall clock) count as one. */
	private void pause() throws InterruptedException {
		// 350 ms is over the 300 ms window, so the next click on the same handler counts again.
		Thread.sleep(350);
	}

	@Test
	public void eachHologramIsShownAndFoundAtItsBlock() {
		GameArena arena = start();
		Player p = player("Pl");
		// The combined output of what Pl is shown and the world's entities must hold each shop's
		// text.
		String shown = run("show Pl", "entities");
		for (String text : new String[] { "IRON armor (UP)", "item IRON_HOE x5 \"Shotgun\"", "Ammo: 100 Gold", "\"Quick Fire\"", "\"Power Switch\"",
				"\"Ultimate Machine\"", "\"Team Machine\"", "\"Main Hall\"", "\"Weapons Chest\"" }) {
			assertTrue(shown.contains(text), text + " in " + shown);
		}
		// Each lookup finds the shop whose hologram stands in front of the clicked block, and
		// nothing at a neighbour's block; every player has holograms of their own.
		assertEquals(-3.5, arena.getArmorHologram(p, at(-4, 65, -5)).getHologram().getLocation().getX());
		assertEquals(-1.5, arena.getWeaponHologram(p, at(-2, 65, -5)).getHologram().getLocation().getX());
		assertEquals(0.5, arena.getPerkHologram(p, at(0, 65, -5)).getHologram().getLocation().getX());
		assertEquals(2.5, arena.getPowerSwitchHologram(p, at(2, 65, -5)).getHologram().getLocation().getX());
		assertEquals(4.5, arena.getUltimateMachineHologram(p, at(4, 65, -5)).getHologram().getLocation().getX());
		assertEquals(6.5, arena.getTeamMachineHologram(p, at(6, 65, -5)).getHologram().getLocation().getX());
		assertEquals(-5.5, arena.getQuavaVanHologram().getHologram().getLocation().getX());
		// The weapons chest's current location includes its block at x=-6.
		assertTrue(arena.getQuavaVanHologram().getCurrentQuavaVanLocation().getLocations().contains(at(-6, 65, -5)));
		// The armour lookup at the weapon shop's block x=-2 finds nothing.
		assertNull(arena.getArmorHologram(p, at(-2, 65, -5)));
		// Pl and Qu get distinct perk hologram objects for the same block.
		assertNotSame(arena.getPerkHologram(p, at(0, 65, -5)), arena.getPerkHologram(player("Qu"), at(0, 65, -5)));
	}

	@Test
	public void doorOpensOnlyWithItsGoldAndItsSpawnerJoinsTheRound() throws InterruptedException {
		// The door block is stone before the game, so its opening shows as air.
		run("block world 0 65 6 STONE");
		GameArena arena = start();
		Player p = player("Pl");
		// 500 minus 450 leaves Pl 50 gold, short of the door's 100.
		arena.removeGold(p, 450);
		String refused = run("Pl right 0 65 6");
		assertTrue(refused.contains("You need 100 gold!"), refused);
		assertEquals(Material.STONE, at(0, 65, 6).getBlock().getType());
		pause();
		// 50 more makes exactly 100, so the door takes it all and Pl's gold ends at 0.
		run("Pl /zombies giveGold Pl 50");
		String opened = run("Pl right 0 65 6", "show Pl");
		// Qu also gets the open message, and the Main Hall text no longer appears with a location
		// in Pl's view.
		assertTrue(opened.contains("[Qu] Pl opened Main Hall!") && !opened.contains("\"Main Hall\" at"), opened);
		assertEquals(0, arena.getGold(p));
		assertEquals(Material.AIR, at(0, 65, 6).getBlock().getType());
		// The first spawn run uses the default spawner and the door's one.
		String spawned = run("tick 50", "entities");
		assertTrue(spawned.contains("ZOMBIE at world 0.00 65.00 12.00"), spawned);
	}

	@Test
	public void windowBrokenByAMobIsRepairedByASneakingPlayer() {
		// The two fences at x=6 form the window; Ad joins the server but never the arena.
		run("block world 6 65 0 FENCE", "block world 6 66 0 FENCE", "join Ad");
		GameArena arena = start();
		Player p = player("Pl");
		// Nobody breaks a window by hand, not even from outside the arena.
		run("Ad break 6 66 0");
		assertEquals(Material.FENCE, at(6, 66, 0).getBlock().getType());
		// Pl stands beside the window; the loop ticks in steps of 10, at most 400 ticks, until the
		// upper fence is gone.
		run("Pl move 4.5 65 0.5");
		for (int i = 0; i < 40 && at(6, 66, 0).getBlock().getType() != Material.AIR; i++) run("tick 10");
		assertEquals(Material.AIR, at(6, 65, 0).getBlock().getType());
		assertEquals(Material.AIR, at(6, 66, 0).getBlock().getType());
		// Removing every arena mob keeps the window from being broken again during the repair.
		for (Entity e : server.getWorld("world").getEntities()) {
			if (e.hasMetadata("Zombies")) e.remove();
		}
		int gold = arena.getGold(p);
		// 90 ticks of sneaking rebuild both fences and pay 20 gold in all.
		String repaired = run("Pl sneak", "tick 90");
		assertTrue(repaired.contains("The window is fully repaired!"), repaired);
		assertEquals(gold + 20, arena.getGold(p));
		assertEquals(Material.FENCE, at(6, 65, 0).getBlock().getType());
		assertEquals(Material.FENCE, at(6, 66, 0).getBlock().getType());
	}

	@Test
	public void shopsAndMachinesSellOnlyWithGoldAndPower() throws InterruptedException {
		GameArena arena = start();
		Player p = player("Pl");
		// Pl is left with 0 gold, so every shop refuses.
		arena.removeGold(p, 500);
		String refused = run("Pl right -4 65 -5", "Pl right -2 65 -5", "Pl right 2 65 -5", "Pl right 0 65 -5", "Pl right 4 65 -5", "Pl right 6 65 -5");
		assertTrue(refused.contains("You need 200 gold!") && refused.contains("You need 300 gold!"), refused);
		// The split with limit -1 keeps trailing pieces, so the piece count minus one is exactly
		// how often the power refusal printed: three.
		assertEquals(3, refused.split("The power is off!", -1).length - 1, refused);
		assertNull(p.getInventory().getHelmet());
		assertFalse(arena.isPowerSwitchActivated());

		pause();
		// From 2000 the four sales that go through spend 1100 and leave 900; the ultimate machine
		// sells nothing while the knife is held.
		run("Pl /zombies giveGold Pl 2000");
		// The held knife is no weapon to upgrade.
		String sold = run("Pl right -4 65 -5", "Pl right -2 65 -5", "Pl right 2 65 -5", "Pl right 0 65 -5", "Pl right 4 65 -5");
		assertTrue(sold.contains("Hold a weapon to upgrade it!"), sold);
		assertEquals(900, arena.getGold(p));
		assertEquals(Material.IRON_HELMET, p.getInventory().getHelmet().getType());
		assertEquals(Material.IRON_CHESTPLATE, p.getInventory().getChestplate().getType());
		// The weapon shop put the Shotgun into slot 2.
		assertEquals("Shotgun", Weapon.getWeapon(p.getInventory().getItem(2)).getWeaponName());
		assertTrue(Main.getInstance().getPerkHandler().hasPerk(p, Perks.PerkType.QUICK_FIRE));
		assertEquals("§eQuick Fire", p.getInventory().getItem(6).getItemMeta().getDisplayName());
		// The power is on for everyone: the machines' texts and the empty perk slots change.
		assertTrue(arena.isPowerSwitchActivated());
		String qu = run("show Qu");
		assertTrue(qu.contains("The power is on") && qu.contains("\"400 Gold\"") && qu.contains("\"500 Gold\"") && qu.contains("\"Right-Click\""), qu);
		// Qu's empty perk slot 7 now reads Buy perks.
		assertEquals("[§7Buy perks]", player("Qu").getInventory().getItem(7).getItemMeta().getLore().toString());

		pause();
		// This batch spends 600 of the 900, leaving 300: the armour is already owned and the team
		// machine wants 1000.
		String more = run("Pl slot 1", "Pl right 4 65 -5", "Pl right -2 65 -5", "Pl right -4 65 -5", "Pl right 6 65 -5");
		assertTrue(Weapon.getWeapon(p.getInventory().getItem(1)).isUltimate());
		assertEquals(450, p.getLevel());
		assertTrue(more.contains("You refilled") && more.contains("You already have this!") && more.contains("You need 1000 gold!"), more);
		assertEquals(300, arena.getGold(p));
		pause();
		// 300 plus 700 is exactly the team machine's 1000, so gold ends at 0; its MAX AMMO title
		// reaches Qu too.
		assertTrue(run("Pl /zombies giveGold Pl 700", "Pl right 6 65 -5").contains("[Qu] title: MAX AMMO"));
		assertEquals(0, arena.getGold(p));
	}

	@Test
	public void weaponsChestRollsAndGivesAWeapon() throws InterruptedException {
		GameArena arena = start();
		Player p = player("Pl");
		// Pl's starting 500 is below the chest's 950.
		String refused = run("Pl right -6 65 -5");
		assertTrue(refused.contains("The weapons chest costs 950 gold!"), refused);
		assertFalse(arena.getQuavaVanHologram().isRolling());
		pause();
		// 500 plus 1000 is 1500; the roll costs 950 and leaves 550.
		run("Pl /zombies giveGold Pl 1000", "Pl right -6 65 -5");
		assertTrue(arena.getQuavaVanHologram().isRolling());
		assertEquals(550, arena.getGold(p));
		// While the chest rolls Qu's click is refused; 100 ticks later the roll is finished and
		// its weapon shows as a dropped item.
		String inUse = run("Qu right -6 65 -5", "tick 100", "show Pl");
		assertTrue(inUse.contains("[Qu] The weapons chest is in use!"), inUse);
		assertTrue(inUse.contains("DROPPED_ITEM item") && arena.getQuavaVanHologram().isFinished(), inUse);
		pause();
		// Pl's next click takes the rolled weapon into slot 2, and the chest stops rolling.
		run("Pl right -6 65 -5");
		assertTrue(Weapon.getWeapon(p.getInventory().getItem(2)).isQuavaVan());
		assertFalse(arena.getQuavaVanHologram().isRolling());
	}
}
