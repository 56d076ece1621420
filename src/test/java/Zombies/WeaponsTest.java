/*
 * Runs the plugin's weapons, powerups and in-game display end to end in the TestMap arena: each
 * test calls start to join Steve and begin the game through commands given to run, then drives him
 * with moves, clicks and ticks. Checks read both Bukkit state (the player's level, item amount and
 * durability, mob health) and the text run returns, which carries titles, gold messages, boss bars
 * and the scoreboard. beforeEnable saves a config.yml with a small, fast-reloading pistol into the
 * data folder. aim puts Steve in front of the first live arena mob and give swaps a configured
 * weapon into slot 2, so tests call them after start.
 */
package Zombies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import Handlers.PowerupHandler;
import Powerups.PowerupType;
import Weapons.Weapon;

/** Weapons, powerups and what the player is shown, run in a started TestMap arena. */
public class WeaponsTest extends StandInTest {

	/** A pistol of 2 rounds in a clip of 2 that reloads in 50 ms; the rest as shipped. */
	@Override
	protected void beforeEnable(File dataFolder) throws IOException {
		// Starts from the bundled config.yml on the test class path, so only the three pistol keys
		// below differ from the shipped defaults.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(
				new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
		// Ammo and ClipAmmo of 2 let the pistol test empty the gun in two shots, and a 0.05 reload
		// ends inside the 60 ms that test sleeps.
		config.set("Weapon.Pistol.Ammo", 2);
		config.set("Weapon.Pistol.ClipAmmo", 2);
		config.set("Weapon.Pistol.Reload", 0.05);
		config.save(new File(dataFolder, "config.yml"));
	}

	private Player start() {
		// Each step gets 5 ticks so the join and the start take effect before the next command
		// runs.
		run("join Steve op", "Steve /zombies join TestMap", "tick 5", "Steve /start", "tick 5");
		return player("Steve");
	}

	/** Stands four blocks west of the first arena mob, looking at it. */
	private LivingEntity aim() {
		// Polls up to 60 times with 5 ticks between, about 300 ticks in all; the first valid
		// entity carrying the Zombies metadata in the world's list is chosen.
		for (int i = 0; i < 60; i++) {
			for (Entity e : player("Steve").getWorld().getEntities()) {
				if (e.hasMetadata("Zombies") && e.isValid()) {
					Location l = e.getLocation();
					// Yaw -90 faces +X in Bukkit, so standing at the mob's x minus 4 with pitch 0
					// aims straight along the x axis at it.
					run("Steve move " + (l.getX() - 4) + " " + l.getY() + " " + l.getZ() + " -90 0");
					return (LivingEntity) e;
				}
			}
			run("tick 5");
		}
		throw new AssertionError("no mob came");
	}

	/** Puts the weapon as the game builds it into the second gun slot with its ammo. */
	private void give(Player player, String name) {
		Weapon weapon = Main.getInstance().getConfiguration().getWeapon(name);
		// Slot 2 is overwritten, so a later give replaces the weapon put there before.
		player.getInventory().setItem(2, weapon.getItemStack());
		Main.getInstance().getWeaponHandler().loadWeaponAmmo(player, weapon);
	}

	private static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// On no match the whole text is the failure message; the regex must hold a group 1.
		assertTrue(m.find(), text);
		return m.group(1);
	}

	@Test
	public void pistolFiresReloadsAndRunsOutOfAmmo() throws Exception {
		Player p = start();
		ItemStack pistol = p.getInventory().getItem(1);
		Weapon weapon = Weapon.getWeapon(pistol);
		assertEquals("Pistol", weapon.getWeaponName());
		assertEquals(2, weapon.getAmmo());
		run("Steve slot 1");
		LivingEntity mob = aim();
		// the second shot falls within the fire rate
		String shot = run("Steve right", "Steve right", "show Steve");
		// The level counts ammo left: one of the two rounds is gone, so only one shot counted.
		assertEquals(1, p.getLevel());
		assertEquals(14.0, mob.getHealth());
		assertTrue(shot.contains("+10 Gold") && shot.contains("last particle: CRIT"), shot);

		run("Steve left");
		// A left click reloads: durability at the maximum empties the item's bar during the
		// reload, and 0 afterwards shows it full again.
		assertEquals(pistol.getType().getMaxDurability(), p.getInventory().getItem(1).getDurability());
		assertTrue(run("tick 1").contains("action bar: Reloading..."));
		// 60 ms outlasts the 0.05 reload, so the next tick sees it done.
		Thread.sleep(60);
		run("tick 1");
		assertEquals(2, p.getInventory().getItem(1).getAmount());
		assertEquals(0, p.getInventory().getItem(1).getDurability());

		run("Steve right");
		assertEquals(0, p.getLevel());
		assertTrue(run("Steve right").contains("Out of ammo!"));
	}

	@Test
	public void rocketLauncherAndShotgunFireAsWritten() {
		Player p = start();
		give(p, "RocketLauncher");
		run("Steve slot 2");
		LivingEntity mob = aim();
		// 5 ticks let the fired rocket reach the mob before its health is read.
		String rocket = run("Steve right", "tick 5");
		// the rocket's own damage only: the explosion's is cancelled
		assertEquals(10.0, mob.getHealth());
		assertTrue(rocket.contains("+17 Gold"), rocket);
		assertEquals(19, p.getLevel());

		give(p, "Shotgun");
		// give refills slot 2, which Steve still holds, so the next click fires the shotgun with
		// no slot change.
		mob = aim();
		run("Steve right");
		assertFalse(mob.isValid());
		assertEquals(59, p.getLevel());
	}

	@Test
	public void stairsLetBulletsThroughAndWallsStopThem() {
		Player p = start();
		give(p, "Shotgun");
		run("Steve slot 1");
		LivingEntity mob = aim();
		Location l = mob.getLocation();
		// Two blocks from the mob toward Steve, whom aim puts four blocks on its -X side, so the
		// stair and later the wall lie halfway between them.
		int x = l.getBlockX() - 2;
		run("block world " + x + " 66 " + l.getBlockZ() + " WOOD_STAIRS", "Steve right");
		// The same 14.0 as an open pistol hit in the first test shows the stair did not block the
		// shot.
		assertEquals(14.0, mob.getHealth());

		for (int y = 65; y <= 68; y++) {
			for (int z = l.getBlockZ() - 2; z <= l.getBlockZ() + 2; z++) {
				run("block world " + x + " " + y + " " + z + " STONE");
			}
		}
		run("Steve slot 2", "Steve right");
		// Level 59 shows the shotgun fired, and the unchanged health shows the wall stopped the
		// whole shot.
		assertEquals(59, p.getLevel());
		assertEquals(14.0, mob.getHealth());
	}

	@Test
	public void droppedPowerupsArePickedUpAndRun() throws Exception {
		Player p = start();
		GameArena arena = arena("TestMap");
		PowerupHandler powerups = Main.getInstance().getPowerupHandler();
		// a kill drops one in twenty times; each drop here lies at a place of its own
		Map<PowerupType, Location> drops = new EnumMap<PowerupType, Location>(PowerupType.class);
		// x = 20 + 3 × types found, so the first, second and third type found lie at x 20, 23 and
		// 26.
		for (int i = 0; drops.size() < 3 && i < 5000; i++) {
			Location at = new Location(p.getWorld(), 20 + 3 * drops.size(), 65, 20);
			powerups.spawnPowerup(p, arena, at);
			for (PowerupType type : PowerupType.values()) {
				if (powerups.hasSpawned(arena, type) && !drops.containsKey(type)) drops.put(type, at);
			}
		}
		assertEquals(3, drops.size());

		Location at = drops.get(PowerupType.DOUBLE_GOLD);
		assertTrue(run("Steve move " + at.getX() + " 65 " + at.getZ(), "tick 5").contains("title: DOUBLE GOLD"));
		run("Steve slot 1");
		aim();
		// Twice the +10 a pistol hit gave in the first test.
		assertTrue(run("Steve right").contains("+20 Gold"));
		// After 150 ms of real time the next reading must be lower, so the countdown follows the
		// clock, not only ticks.
		double left = Double.parseDouble(find("boss bars: \"Double Gold (\\d+\\.\\d)s\"", run("tick 1", "show Steve")));
		Thread.sleep(150);
		assertTrue(Double.parseDouble(find("boss bars: \"Double Gold (\\d+\\.\\d)s\"", run("tick 1", "show Steve"))) < left);

		at = drops.get(PowerupType.INSTA_KILL);
		assertTrue(run("Steve move " + at.getX() + " 65 " + at.getZ(), "tick 5").contains("title: INSTA KILL"));
		give(p, "RocketLauncher");
		run("Steve slot 2");
		LivingEntity mob = aim();
		run("Steve right", "tick 5");
		// The same rocket left the mob at 10.0 health in the second test, so this kill comes from
		// the insta kill.
		assertFalse(mob.isValid());

		// an ultimate weapon gets its own, larger clip back
		Weapon ultimate = Main.getInstance().getConfiguration().getWeapon("Shotgun").setUltimate(true).updateLores();
		p.getInventory().setItem(2, ultimate.getItemStack());
		at = drops.get(PowerupType.MAX_AMMO);
		run("Steve move " + at.getX() + " 65 " + at.getZ(), "tick 5");
		// Steve still holds slot 2, so the level shows the ultimate shotgun's ammo, while both
		// slots get full clips back.
		assertEquals(ultimate.getUltimateAmmo(), p.getLevel());
		assertEquals(2, p.getInventory().getItem(1).getAmount());
		assertEquals(ultimate.getUltimateClipAmmo(), p.getInventory().getItem(2).getAmount());
	}

	@Test
	public void runningArenaShowsRoundTitleAndFilledScoreboard() {
		Player p = start();
		String shown = run("show Steve");
		assertTrue(shown.contains("title: \"Round 1\""), shown);
		String board = find("scoreboard: (.*)", shown);
		// No % may remain, which would mean a placeholder was left unresolved.
		assertTrue(board.contains("Zombies Left: 2") && board.contains("Steve: 500") && !board.contains("%"), board);
		arena("TestMap").addGold(p, 25);
		// Up to 20 ticks for the board to show the 25 added gold: 500 + 25 = 525.
		run("tick 20");
		assertTrue(find("scoreboard: (.*)", run("show Steve")).contains("Steve: 525"));
	}
}
