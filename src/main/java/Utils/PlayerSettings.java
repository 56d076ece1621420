/*
 * Takes a snapshot of a player's state when constructed and writes it back later: scoreboard,
 * inventory, armor, health, potion effects, location, experience, game mode, flight and food
 * level. restore() writes back every captured value. restoreDefaultSettings() writes back only
 * inventory, armor, health and effects, then teleports, and looks the player up again by UUID. In
 * both methods, when an arena is given and its configuration has a ResetLocation entry, that entry
 * replaces the captured location as the teleport target.
 */
package Utils;

import Zombies.GameArena;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class PlayerSettings {
	
	private Player p;
	private GameArena arena;
	private Scoreboard scoreboard;
	private ItemStack[] contents;
	private ItemStack[] armorContents;
	private double health;
	private double maxHealth;
	private Collection<PotionEffect> potionEffectCollection;
	private Location resetLocation;
	private float exp;
	private int level;
	private GameMode gameMode;
	private boolean allow_Flight;
	private boolean flying;
	private int food_level;

	/**
	 * Every value is read here, so the snapshot reflects the player at construction time. The
	 * arena may be null; restore then sends the player back to where they stood at that moment.
	 */
	public PlayerSettings(Player p, GameArena arena) {
		this.p = p;
		this.arena = arena;
		this.scoreboard = p.getScoreboard();
		this.contents = p.getInventory().getContents();
		this.armorContents = p.getInventory().getArmorContents();
		this.health = p.getHealth();
		this.maxHealth = p.getMaxHealth();
		this.potionEffectCollection = p.getActivePotionEffects();
		this.resetLocation = p.getLocation();
		this.exp = p.getExp();
		this.level = p.getLevel();
		this.gameMode = p.getGameMode();
		this.allow_Flight = p.getAllowFlight();
		this.flying = p.isFlying();
		this.food_level = p.getFoodLevel();
	}

	public void restore() {
		p.setScoreboard(scoreboard);
		p.getInventory().setContents(contents);
		p.getInventory().setArmorContents(armorContents);
		// Max health is set before health because Bukkit refuses a health value above the current
		// maximum.
		p.setMaxHealth(maxHealth);
		p.setHealth(health);
		// Saved effects are added on top of any effects the player has now.
		for (PotionEffect eff : potionEffectCollection) {
			p.addPotionEffect(eff);
		}
		if (arena != null) {
			// Format: world:x:y:z:yaw:pitch
			String option = arena.getFileConfiguration().getString("ResetLocation");
			if (option != null) {
				// Each part is taken by position after splitting on colons. For
				// "world:10:64:-5:90:0" the target is (10, 64, -5) in world "world" with yaw 90
				// and pitch 0.
				World w = Bukkit.getWorld(option.split(":")[0]);
				double x = Double.valueOf(option.split(":")[1]);
				double y = Double.valueOf(option.split(":")[2]);
				double z = Double.valueOf(option.split(":")[3]);
				double yaw = Double.valueOf(option.split(":")[4]);
				double pitch = Double.valueOf(option.split(":")[5]);
				Location loc = new Location(w, x, y, z);
				loc.setYaw((float) yaw);
				loc.setPitch((float) pitch);
				// The parsed location overwrites the captured one, so a later call still uses it
				// if the entry is gone by then.
				resetLocation = loc;
			}
		}
		p.teleport(resetLocation);
		p.setExp(exp);
		p.setLevel(level);
		p.setGameMode(gameMode);
		p.setAllowFlight(allow_Flight);
		p.setFlying(flying);
		p.setFoodLevel(food_level);
	}

	public void restoreDefaultSettings() {
		// Called for a player who rejoins: the snapshot's Player is the one who quit, so the
		// settings go to the player now online under the same UUID.
		Player p = Bukkit.getPlayer(this.p.getUniqueId());
		// The lookup result is used without a null check, so the player with this UUID must be
		// online when this runs.
		p.getInventory().setContents(contents);
		p.getInventory().setArmorContents(armorContents);
		p.setMaxHealth(maxHealth);
		p.setHealth(health);
		for (PotionEffect eff : potionEffectCollection) {
			p.addPotionEffect(eff);
		}
		if (arena != null) {
			String option = arena.getFileConfiguration().getString("ResetLocation");
			if (option != null) {
				World w = Bukkit.getWorld(option.split(":")[0]);
				double x = Double.valueOf(option.split(":")[1]);
				double y = Double.valueOf(option.split(":")[2]);
				double z = Double.valueOf(option.split(":")[3]);
				double yaw = Double.valueOf(option.split(":")[4]);
				double pitch = Double.valueOf(option.split(":")[5]);
				Location loc = new Location(w, x, y, z);
				loc.setYaw((float) yaw);
				loc.setPitch((float) pitch);
				resetLocation = loc;
			}
		}
		p.teleport(resetLocation);
	}
}
