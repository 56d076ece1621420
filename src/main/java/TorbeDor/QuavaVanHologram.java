package TorbeDor;

import Handlers.WeaponHandler;

import QuavaVan.QuavaVanBlock;
import QuavaVan.QuavaVanLocation;

import Weapons.Weapon;

import Zombies.GameArena;
import Zombies.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * The arena's weapons chest. It stands at one of its locations (picked at random); a roll costs
 * QuavaVan.Gold, opens the lid and cycles the chest's weapons (QuavaVan flag) for 5 seconds; the
 * roller then has 10 seconds to claim the last one. After a claim or that time the lid closes and
 * the chest moves to a random location. The text hologram is spawned in the world, the item
 * hologram is shown to the arena's players by packets.
 */
public class QuavaVanHologram {

	private GameArena arena;
	private QuavaVanBlock quavaVanBlock = new QuavaVanBlock();
	private List<QuavaVanLocation> quavaVanLocations = new ArrayList<>();
	private QuavaVanLocation currentQuavaVanLocation;
	private List<BukkitTask> bukkitTasks = new ArrayList<>();
	private Hologram hologram;
	private ItemHologram itemHologram;
	private Player roller;
	private Weapon weapon;
	private boolean rolling;
	private boolean finished;

	public QuavaVanHologram(GameArena arena) {
		this.arena = arena;
	}

	public void addLocation(QuavaVanLocation quavaVanLocation) {
		quavaVanLocations.add(quavaVanLocation);
	}

	/**
	 * Picks the active chest at random; none when the map has no chest location.
	 */
	public void loadQuavaVanLocations() {
		currentQuavaVanLocation = quavaVanLocations.isEmpty() ? null : quavaVanLocations.get(ThreadLocalRandom.current().nextInt(quavaVanLocations.size()));
	}

	/**
	 * Removes the text hologram and spawns it at the given chest (none for null).
	 */
	public void loadHolograms(QuavaVanLocation quavaVanLocation) {
		if (hologram != null) hologram.destroy();
		hologram = null;
		if (quavaVanLocation == null) return;
		hologram = new Hologram(quavaVanLocation.getHologramLocation());
		setText("Hologram.QuavaVan");
	}

	private void setText(String key) {
		hologram.destroy();
		List<String> lines = new ArrayList<>();
		for (String line : Main.getInstance().getConfiguration().getMessageList(key)) {
			lines.add(line.replace("%gold%", String.valueOf(Main.getInstance().getConfiguration().getInteger("QuavaVan.Gold")))
					.replace("%player%", roller == null ? "" : roller.getName()).replace("%weapon%", weapon == null ? "" : weapon.getDisplayName()));
		}
		hologram.setCleanLines(lines);
		hologram.spawn();
	}

	public QuavaVanLocation getCurrentQuavaVanLocation() {
		return currentQuavaVanLocation;
	}

	/**
	 * Every block of every chest location.
	 */
	public List<Location> getLocations() {
		List<Location> locations = new ArrayList<>();
		for (QuavaVanLocation quavaVanLocation : quavaVanLocations) {
			locations.addAll(quavaVanLocation.getLocations());
		}
		return locations;
	}

	public void roll(Player player) {
		int gold = Main.getInstance().getConfiguration().getInteger("QuavaVan.Gold");
		if (arena.getGold(player) < gold) {
			player.sendMessage(Main.getInstance().getConfiguration().getMessage("QuavaVan.NotEnoughGold").replace("%gold%", String.valueOf(gold)));
			player.playSound(player.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("NotEnoughGold")), 1, 1);
			return;
		}
		final List<Weapon> weapons = new ArrayList<>();
		for (String name : Main.getInstance().getConfiguration().getFileConfiguration().getConfigurationSection("Weapon").getKeys(false)) {
			Weapon candidate = Main.getInstance().getConfiguration().getWeapon(name);
			if (candidate.isQuavaVan()) weapons.add(candidate);
		}
		if (weapons.isEmpty()) return;
		arena.removeGold(player, gold);
		roller = player;
		rolling = true;
		finished = false;
		quavaVanBlock.changeState(arena, currentQuavaVanLocation.getChestLocation(), true);
		setText("Hologram.QuavaVanRolling");
		// A new weapon every 5 ticks, 20 times; the last one is the prize.
		bukkitTasks.add(new BukkitRunnable() {
			int steps;

			public void run() {
				weapon = weapons.get(ThreadLocalRandom.current().nextInt(weapons.size()));
				List<Player> players = arena.getDisplayedPlayers();
				if (itemHologram != null) itemHologram.destroyFrom(players);
				itemHologram = new ItemHologram(currentQuavaVanLocation.getHologramLocation().clone().add(0, 1, 0), weapon.getItemStack());
				itemHologram.show(players);
				if (++steps < 20) return;
				cancel();
				finished = true;
				setText("Hologram.QuavaVanFinished");
				// Unclaimed after 10 seconds: the prize is lost.
				bukkitTasks.add(new BukkitRunnable() {
					public void run() {
						move();
					}
				}.runTaskLater(Main.getInstance(), 200));
			}
		}.runTaskTimer(Main.getInstance(), 0, 5));
	}

	/**
	 * Gives the rolled weapon to the roller: into the weapon slot already holding it, else a free
	 * weapon slot, else the held weapon slot, else the last weapon slot.
	 */
	public void claim() {
		WeaponHandler weaponHandler = Main.getInstance().getWeaponHandler();
		PlayerInventory inventory = roller.getInventory();
		List<Integer> slots = weaponHandler.getWeaponSlots(roller);
		int slot = -1;
		for (int s : slots) {
			Weapon old = Weapon.getWeapon(inventory.getItem(s));
			if (old != null && old.getWeaponName().equals(weapon.getWeaponName())) slot = s;
			else if (old == null && slot < 0) slot = s;
		}
		if (slot < 0) slot = slots.contains(inventory.getHeldItemSlot()) ? inventory.getHeldItemSlot() : slots.get(slots.size() - 1);
		weaponHandler.unloadWeapon(roller, slot, Weapon.getWeapon(inventory.getItem(slot)));
		inventory.setItem(slot, weapon.getItemStack());
		weaponHandler.loadWeaponAmmo(roller, weapon);
		move();
	}

	private void move() {
		closeChest();
		loadQuavaVanLocations();
		loadHolograms(currentQuavaVanLocation);
	}

	/**
	 * Stops a roll, closes the lid if open, removes the item and forgets the roller.
	 */
	public void closeChest() {
		for (BukkitTask bukkitTask : bukkitTasks) bukkitTask.cancel();
		bukkitTasks.clear();
		if (rolling && currentQuavaVanLocation != null) quavaVanBlock.changeState(arena, currentQuavaVanLocation.getChestLocation(), false);
		if (itemHologram != null) itemHologram.destroyFrom(arena.getDisplayedPlayers());
		itemHologram = null;
		roller = null;
		weapon = null;
		rolling = false;
		finished = false;
	}

	public boolean isRolling() {
		return rolling;
	}

	public boolean isFinished() {
		return finished;
	}

	public Player getRoller() {
		return roller;
	}

	public List<BukkitTask> getBukkitTasks() {
		return bukkitTasks;
	}

	public Hologram getHologram() {
		return hologram;
	}

	public ItemHologram getItemHologram() {
		return itemHologram;
	}
}
