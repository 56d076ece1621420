package Zombies;

import ActionBarAPI.ActionBar;
import Events.ArenaPlayerKillEnemyEvent;

import TorbeDor.ArmorHologram;
import TorbeDor.Hologram;
import TorbeDor.PerkHologram;
import TorbeDor.PowerSwitchHologram;
import TorbeDor.PowerupHologram;
import TorbeDor.TeamMachineHologram;
import TorbeDor.UltimateMachineHologram;
import TorbeDor.WeaponHologram;
import TorbeDor.QuavaVanHologram;

import Powerups.PowerupType;

import Utils.EntityUtils;
import Utils.LocationUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;
import org.bukkit.util.Vector;

/**
 * State for one arena. Gold, kills and most holograms are keyed by the player's UUID string.
 * Doors, windows and their blocks are keyed by their config name.
 */
public class GameArena {

	private FileConfiguration fileConfiguration;
	private Location spawnLocation;
	private Map<String, Integer> playerGold = new HashMap<>();
	private Map<String, Integer> playerKills = new HashMap<>();
	private Map<String, List<Location>> unlockedDoorSpawners = new HashMap<>();
	private Map<String, List<Location>> doorLocations = new HashMap<>();
	private Map<String, Hologram> doorHolograms = new HashMap<>();
	private Map<String, List<Location>> windowBlockLocations = new HashMap<>();
	private Map<String, List<Location>> windowZombieLocations = new HashMap<>();
	private Map<String, List<Location>> windowPlayerLocations = new HashMap<>();
	/**
	 * Keyed by the Player object, not the UUID string used by the other per-player maps.
	 */
	private Map<Player, String> repairingWindows = new HashMap<>();
	private Map<Location, MaterialData> oldMaterialData = new HashMap<>();
	private Map<String, List<Hologram>> connectedDoors = new HashMap<>();
	private Map<String, List<ArmorHologram>> armorHolograms = new HashMap<>();
	private Map<String, List<WeaponHologram>> weaponHolograms = new HashMap<>();
	private Map<String, List<PerkHologram>> perkHolograms = new HashMap<>();
	private Map<String, List<PowerSwitchHologram>> powerSwitchHolograms = new HashMap<>();
	private Map<String, List<UltimateMachineHologram>> ultimateMachineHolograms = new HashMap<>();
	private Map<String, List<PowerupHologram>> powerupHolograms = new HashMap<>();
	private Map<String, List<TeamMachineHologram>> teamMachineHolograms = new HashMap<>();
	private QuavaVanHologram quavaVanHologram;
	private GameArena arena;

	/**
	 * Each aggregate getter builds a new list from all players' entries, so changing it leaves the
	 * maps untouched.
	 */
	public List<PowerupHologram> getPowerupHolograms() {
		List<PowerupHologram> list = new ArrayList<>();
		
		for (List<PowerupHologram> l: powerupHolograms.values()) {
			list.addAll(l);
		}
		
		return list;
	}

	public List<PowerSwitchHologram> getPowerSwitchHolograms(Player player) {
		// The per-player getters return null for a player with no entry.
		return powerSwitchHolograms.get(player.getUniqueId().toString());
	}
	
	public List<PowerSwitchHologram> getPowerSwitchHolograms() {
		List<PowerSwitchHologram> list = new ArrayList<>();
		
		for (List<PowerSwitchHologram> l: powerSwitchHolograms.values()) {
			list.addAll(l);
		}
		
		return list;
	}

	public List<UltimateMachineHologram> getUltimateMachineHolograms(Player player) {
		return ultimateMachineHolograms.get(player.getUniqueId().toString());
	}
	
	public List<UltimateMachineHologram> getUltimateMachineHolograms() {
		List<UltimateMachineHologram> list = new ArrayList<>();
		
		for (List<UltimateMachineHologram> l: ultimateMachineHolograms.values()) {
			list.addAll(l);
		}
		
		return list;
	}

	public List<TeamMachineHologram> getTeamMachineHolograms(Player player) {
		return teamMachineHolograms.get(player.getUniqueId().toString());
	}
	
	public List<TeamMachineHologram> getTeamMachineHolograms() {
		List<TeamMachineHologram> list = new ArrayList<>();
		
		for (List<TeamMachineHologram> l: teamMachineHolograms.values()) {
			list.addAll(l);
		}
		
		return list;
	}

	public List<PerkHologram> getPerkHolograms(Player player) {
		return perkHolograms.get(player.getUniqueId().toString());
	}

	public List<PerkHologram> getPerkHolograms() {
		List<PerkHologram> list = new ArrayList<>();
		
		for (List<PerkHologram> l: perkHolograms.values()) {
			list.addAll(l);
		}
		
		return list;
	}

	public List<WeaponHologram> getWeaponHolograms(Player player) {
		return weaponHolograms.get(player.getUniqueId().toString());
	}
	
	public List<WeaponHologram> getWeaponHolograms() {
		List<WeaponHologram> list = new ArrayList<>();
		
		for (List<WeaponHologram> l: weaponHolograms.values()) {
			list.addAll(l);
		}
		
		return list;
	}

	public List<ArmorHologram> getArmorHolograms(Player player) {
		return armorHolograms.get(player.getUniqueId().toString());
	}
	
	public List<ArmorHologram> getArmorHolograms() {
		List<ArmorHologram> list = new ArrayList<>();
		
		for (List<ArmorHologram> l: armorHolograms.values()) {
			list.addAll(l);
		}
		
		return list;
	}
	
	public PowerupHologram getPowerupHologram(Player player, Location loc) {
		if (powerupHolograms.containsKey(player.getUniqueId().toString())) {
			for (PowerupHologram h: powerupHolograms.get(player.getUniqueId().toString())) {
				// Bukkit Location.equals compares world, exact coordinates, yaw and pitch, so loc
				// must match the stored location exactly.
				if (h.getLocation().equals(loc)) {
					return h;
				}
			}
		}
		
		return null;
	}
	
	public PowerSwitchHologram getPowerSwitchHologram(Player player, Location loc) {
		if (powerSwitchHolograms.containsKey(player.getUniqueId().toString())) {
			for (PowerSwitchHologram h: powerSwitchHolograms.get(player.getUniqueId().toString())) {
				if (h.getLocations().contains(loc)) {
					return h;
				}
			}
		}
		
		return null;
	}
	
	public UltimateMachineHologram getUltimateMachineHologram(Player player, Location loc) {
		if (ultimateMachineHolograms.containsKey(player.getUniqueId().toString())) {
			for (UltimateMachineHologram h: ultimateMachineHolograms.get(player.getUniqueId().toString())) {
				if (h.getLocations().contains(loc)) {
					return h;
				}
			}
		}
		
		return null;
	}
	
	public TeamMachineHologram getTeamMachineHologram(Player player, Location loc) {
		if (teamMachineHolograms.containsKey(player.getUniqueId().toString())) {
			for (TeamMachineHologram h: teamMachineHolograms.get(player.getUniqueId().toString())) {
				if (h.getLocations().contains(loc)) {
					return h;
				}
			}
		}
		
		return null;
	}
	
	public PerkHologram getPerkHologram(Player player, Location loc) {
		if (perkHolograms.containsKey(player.getUniqueId().toString())) {
			for (PerkHologram h: perkHolograms.get(player.getUniqueId().toString())) {
				if (h.getLocations().contains(loc)) {
					return h;
				}
			}
		}
		
		return null;
	}
	
	public WeaponHologram getWeaponHologram(Player player, Location loc) {
		if (weaponHolograms.containsKey(player.getUniqueId().toString())) {
			for (WeaponHologram h: weaponHolograms.get(player.getUniqueId().toString())) {
				if (h.getLocations().contains(loc)) {
					return h;
				}
			}
		}
		
		return null;
	}
	
	public ArmorHologram getArmorHologram(Player player, Location loc) {
		if (armorHolograms.containsKey(player.getUniqueId().toString())) {
			for (ArmorHologram h: armorHolograms.get(player.getUniqueId().toString())) {
				if (h.getLocations().contains(loc)) {
					return h;
				}
			}
		}
		
		return null;
	}

	/**
	 * Returns null when loc belongs to no door. The player is used only for the line-of-sight
	 * test.
	 */
	public String getDoor(Player player, Location loc) {
		List<String> doorsLocation = new ArrayList<>();
		
		for (Entry<String, List<Location>> entry: doorLocations.entrySet()) {
			if (entry.getValue().contains(loc)) {
				doorsLocation.add(entry.getKey());
			}
		}
		
		Hologram hologram = null;
		
		for (String door: doorsLocation) {
			if (connectedDoors.containsKey(door)) {
				for (Hologram h: connectedDoors.get(door)) {
					// The first hologram found is taken as is. A later one replaces it only when
					// no sampled block on the line from the eye is solid, so the last unobstructed
					// hologram wins, or else the first one seen.
					if (hologram != null) {
					    // prefer a hologram the player can see without any block in between
					    int check = 0;
			
					    Location target = h.getLocation();
					    Location eye = player.getEyeLocation();
					    Vector toTarget = target.toVector().subtract(eye.toVector());
					    double range = toTarget.length();
					    // The ray is sampled every 0.2 blocks, and the range is cut by one step so
					    // the last sample stops short of the target. For a target 5 blocks away
					    // along X, range is 4.8 and dx is 5 / 4.8 * 0.2 ≈ 0.208, so each sample
					    // moves slightly more than 0.2 along the ray.
					    double x = 0.2d;
					    range -= x;
					    double dx = toTarget.getX() / range * x;
					    double dy = toTarget.getY() / range * x;
					    double dz = toTarget.getZ() / range * x;
					    Location loc2 = eye.clone();
					    for (double t = 0; t <= range; t = t + x) {
					        loc2.add(dx, dy, dz);
					        if (loc2.getBlock().getType() != Material.AIR) {
					            check++;
					        }
					    }
					    if (check == 0) {
					        hologram = h;
					    }
					}
					else {
						hologram = h;
					}
				}
			}
		}
		
		// With no connected holograms this is null and finds no door. The fallback then takes the
		// first door containing loc in HashMap order, so with several matches the choice is not
		// fixed.
		String door = getDoorByHologram(hologram);
		
		if (door == null && doorsLocation.size() > 0) {
			return doorsLocation.get(0);
		}
		
		return door;
	}
	
	public String getDoorByHologram(Hologram hologram) {
		for (Entry<String, Hologram> entry: doorHolograms.entrySet()) {
			if (entry.getValue().equals(hologram)) {
				return entry.getKey();
			}
		}
		
		return null;
	}
	
	/**
	 * Falls back to the door's config key when no FakeName is set.
	 */
	public String getFakeName(String door) {
		String name = fileConfiguration.getString("Door." + door + ".FakeName");
		
		if (name != null) {
			return name;
		}
		
		return door;
	}
	
	public void unlockDoor(String door) {
		for (Location l: doorLocations.get(door)) {
			// The old block data must be captured before the block becomes air, because repair()
			// restores blocks from this map. The door must be a key of doorLocations, or the loop
			// has nothing to iterate.
			oldMaterialData.put(l, l.getBlock().getState().getData());
			l.getBlock().setType(Material.AIR);
		}
		
		if (connectedDoors.containsKey(door)) {
			for (Hologram h: connectedDoors.get(door)) {
				h.destroyFromAll(this);
			}
			
			connectedDoors.remove(door);
		}
		
		Hologram doorHologram = doorHolograms.get(door);
		
		// This door's own entry was removed above, so this only finds another door that lists the
		// same hologram. That door's entries are dropped from both maps so it is not offered
		// again.
		String connectedDoor = getOtherDoorByHologram(door, doorHologram);
		
		if (connectedDoor != null) {
			if (connectedDoors.containsKey(connectedDoor)) {
				connectedDoors.remove(connectedDoor);
			}
			
			if (doorHolograms.containsKey(connectedDoor)) {
				doorHolograms.remove(connectedDoor);
			}
		}
		
		if (doorHologram != null) {
			doorHologram.destroyFromAll(this);
		}
		
		doorHolograms.remove(door);
		
		// Spawners are read from config only once per door. A location already unlocked by another
		// door is skipped. If nothing new remains, no entry is stored, so a later unlock reads the
		// list again.
		if (!unlockedDoorSpawners.containsKey(door)) {
			List<String> list = fileConfiguration.getStringList("Door." + door + ".Spawners");
			List<Location> spawners = new ArrayList<>();
			
			for (String s: list) {
				// Each entry has the form "world:x:y:z" with integer coordinates, e.g.
				// "world:10:64:-5". A non-integer part throws NumberFormatException, and an
				// unknown world name gives a Location with a null world.
				Location l = new Location(Bukkit.getWorld(s.split(":")[0]), Integer.valueOf(s.split(":")[1]), Integer.valueOf(s.split(":")[2]), Integer.valueOf(s.split(":")[3]));
				
				if (!existAnyLocation(l)) {
					spawners.add(l);
				}
			}
			
			if (!spawners.isEmpty()) {
				unlockedDoorSpawners.put(door, spawners);
			}
		}
	}
	
	/**
	 * A null player unlocks for free. A null door returns false. Gold is taken only when the
	 * balance covers the cost, e.g. 1500 gold and a cost of 1000 leaves 500.
	 */
	public boolean unlockDoor(Player player, String door) {
		if (player == null) {
			unlockDoor(door);
			
			return true;
		}
		
		if (door != null) {
			int requiredGold = getRequiredGold(door);
			
			if (getGold(player) >= requiredGold) {
				playerGold.put(player.getUniqueId().toString(), getGold(player) - requiredGold);
				unlockDoor(door);
				
				return true;
			}
		}
		
		return false;
	}
	
	private boolean existAnyLocation(Location location) {
		for (List<Location> locations: unlockedDoorSpawners.values()) {
			if (locations.contains(location)) {
				return true;
			}
		}
		
		return false;
	}
	
	private String getOtherDoorByHologram(String door, Hologram hologram) {
		for (Entry<String, List<Hologram>> entry: connectedDoors.entrySet()) {
			if (entry.getValue().contains(hologram) && !entry.getKey().equals(door)) {
				return entry.getKey();
			}
		}
		
		return null;
	}

	public Location getSpawnLocation() {
		return spawnLocation;
	}
	
	public Set<String> getWindowNames() {
		return windowBlockLocations.keySet();
	}

	public List<Location> getWindowBlockLocations(String window) {
		return windowBlockLocations.get(window);
	}

	public List<Location> getWindowZombieLocations(String window) {
		return windowZombieLocations.get(window);
	}
	
	public List<Location> getWindowPlayerLocations(String window) {
		return windowPlayerLocations.get(window);
	}
	
	public void sendRepairWindowInformation(Player player) {
		Location loc = player.getLocation();
		String window = null;
		
		
		for (String key: getWindowNames()) {
			List<Location> windowPlayerLocations = getWindowPlayerLocations(key);
			boolean check = false;
			
			// Once one stand point matches, check stays true. Across windows the last matching key
			// in iteration order wins.
			for (Location l: windowPlayerLocations) {
				if (!check) {
					check = LocationUtils.isSimilar(loc, l);
				}
			}
			
			if (check) {
				window = key;
			}
		}
		
		if (window != null) {
			boolean check = true;
			
			for (Location l: getWindowBlockLocations(window)) {
				// A window counts as broken if any block is air, or a barrier when
				// Window.BarrierWall is enabled.
				if (l.getBlock().getType() == Material.AIR || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && l.getBlock().getType() == Material.BARRIER)) {
					check = false;	
				}
			}
			
			if (!check) {
				ActionBar actionBar = new ActionBar();
				
				actionBar.setMessage(Main.getInstance().getConfiguration().getMessage("WindowRepairInformation"));
				actionBar.send(player);
			}
		}
	}
	
	public boolean repairWindow(Player player) {
		Location loc = player.getLocation();
		String window = null;
		
		for (String key: getWindowNames()) {
			List<Location> windowPlayerLocations = getWindowPlayerLocations(key);
			boolean check = false;
			
			for (Location l: windowPlayerLocations) {
				if (!check) {
					check = LocationUtils.isSimilar(loc, l);
				}
			}
			
			if (check) {
				window = key;
			}
		}
		
		if (window != null) {
			boolean check = true;
			
			for (Location l: getWindowBlockLocations(window)) {
				if (l.getBlock().getType() == Material.AIR || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && l.getBlock().getType() == Material.BARRIER)) {
					check = false;	
				}
			}
			
			// Only one player may repair a given window at a time. The repair is registered even
			// when an enemy is within 2 blocks; only the message differs.
			if (!check && !repairingWindows.containsValue(window)) {
				repairingWindows.put(player, window);
				
				if (EntityUtils.isNearbyEnemy(player.getLocation(), 2)) {
					player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepairFailed"));
				}
				else {
					player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepair"));
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	public boolean stopRepairWindow(Player player) {
		if (repairingWindows.containsKey(player)) {
			List<Location> blockLocations = getWindowBlockLocations(repairingWindows.get(player));
			boolean check = false;
			
			for (Location l: blockLocations) {
				if (l.getBlock().getType() == Material.AIR || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && l.getBlock().getType() == Material.BARRIER)) {
					check = true;
				}
			}
			
			// The entry is removed whether or not the window is still broken. true is returned
			// only if it was still broken.
			repairingWindows.remove(player);
			
			if (check) {
				player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepairStopped"));
			}
			
			return check;
		}
		
		return false;
	}

	public boolean isRepairing(Player player) {
		return repairingWindows.containsKey(player);
	}
	
	@SuppressWarnings("deprecation")
	public void repair() {
		for (Entry<Location, MaterialData> entry: oldMaterialData.entrySet()) {
			Location loc = entry.getKey();
			MaterialData materialData = entry.getValue();
			
			// Every captured block is written back with physics applied. The map is not cleared,
			// so calling this again rewrites the same blocks.
			loc.getBlock().setTypeIdAndData(materialData.getItemTypeId(), materialData.getData(), true);
		}
	}
	
	public void addResetableMaterialData(Location location, MaterialData materialData) {
		oldMaterialData.put(location, materialData);
	}

	public void addGold(Player player, int gold) {
		if (gold > 0) {
			// Values of zero or below are ignored. Doubling happens before the message, so the
			// player sees the doubled amount, e.g. 50 is shown and credited as 100.
			if (Main.getInstance().getPowerupHandler().isActive(arena, PowerupType.DOUBLE_GOLD)) {
				gold = gold * 2;
			}
			
			player.sendMessage(Main.getInstance().getConfiguration().getMessage("EarnGold").replace("%gold%", String.valueOf(gold)));
			playerGold.put(player.getUniqueId().toString(), getGold(player) + gold);
		}
	}
	
	public void removeGold(Player player, int gold) {
		// No balance check is made here, unlike unlockDoor(Player, String).
		playerGold.put(player.getUniqueId().toString(), getGold(player) - gold);
	}
	
	public void addKills(Player player, int kills) {
		playerKills.put(player.getUniqueId().toString(), getKills(player) + kills);
		// One event is fired per call, however many kills are added.
		Bukkit.getPluginManager().callEvent(new ArenaPlayerKillEnemyEvent(player, arena));
	}

	public FileConfiguration getFileConfiguration() {
		return fileConfiguration;
	}

	public void reloadHolograms(Player player) {
		for (List<Hologram> list: connectedDoors.values()) {
			for (Hologram h: list) {
				// Destroying before showing resends the hologram to this one player only.
				h.destroyFrom(Arrays.asList(player));
				h.show(Arrays.asList(player));
			}
		}
		
		for (Hologram h: doorHolograms.values()) {
			h.destroyFrom(Arrays.asList(player));
			h.show(Arrays.asList(player));
		}
		
		if (armorHolograms.containsKey(player.getUniqueId().toString())) {
			for (ArmorHologram h: armorHolograms.get(player.getUniqueId().toString())) {
				if (h.getItemHologram() != null) {
					h.getItemHologram().destroyFrom(player);
				}
				
				if (h.getHologram() != null) {
					h.getHologram().destroyFrom(player);
				}
				
				if (h.getItemHologram() != null) {
					h.getItemHologram().show(player);
				}
				
				if (h.getHologram() != null) {
					h.getHologram().show(player);
				}
			}
		}
		
		if (weaponHolograms.containsKey(player.getUniqueId().toString())) {
			for (WeaponHologram h: weaponHolograms.get(player.getUniqueId().toString())) {
				if (h.getItemHologram() != null) {
					h.getItemHologram().destroyFrom(player);
				}
				
				if (h.getHologram() != null) {
					h.getHologram().destroyFrom(player);
				}

				if (h.getItemHologram() != null) {
					h.getItemHologram().show(player);
				}
				
				if (h.getHologram() != null) {
					h.getHologram().show(player);
				}
			}
		}
		
		// For the weapons chest only the item hologram is resent.
		if (quavaVanHologram != null) {
			if (quavaVanHologram.getItemHologram() != null) {
				quavaVanHologram.getItemHologram().destroyFrom(player);
				quavaVanHologram.getItemHologram().show(player);
			}			
		}
		
		if (perkHolograms.containsKey(player.getUniqueId().toString())) {
			for (PerkHologram h: perkHolograms.get(player.getUniqueId().toString())) {
				if (h.getHologram() != null) {
					h.getHologram().destroyFrom(player);
					h.getHologram().show(player);
				}
			}
		}
		
		if (powerSwitchHolograms.containsKey(player.getUniqueId().toString())) {
			for (PowerSwitchHologram h: powerSwitchHolograms.get(player.getUniqueId().toString())) {
				if (h.getHologram() != null) {
					h.getHologram().destroyFrom(player);
					h.getHologram().show(player);
				}
			}
		}
		
		if (ultimateMachineHolograms.containsKey(player.getUniqueId().toString())) {
			for (UltimateMachineHologram h: ultimateMachineHolograms.get(player.getUniqueId().toString())) {
				if (h.getHologram() != null) {
					h.getHologram().destroyFrom(player);
					h.getHologram().show(player);
				}
			}
		}
		
		if (teamMachineHolograms.containsKey(player.getUniqueId().toString())) {
			for (TeamMachineHologram h: teamMachineHolograms.get(player.getUniqueId().toString())) {
				if (h.getHologram() != null) {
					h.getHologram().destroyFrom(player);
					h.getHologram().show(player);
				}
			}
		}
		
		if (powerupHolograms.containsKey(player.getUniqueId().toString())) {
			for (PowerupHologram h: powerupHolograms.get(player.getUniqueId().toString())) {
				if (h.getItemHologram() != null) {
					h.getItemHologram().destroyFrom(player);
				}
				
				if (h.getHologram() != null) {
					h.getHologram().destroyFrom(player);
				}
				
				if (h.getItemHologram() != null) {
					h.getItemHologram().show(player);
				}
				
				if (h.getHologram() != null) {
					h.getHologram().show(player);
				}
			}
		}
	}
	
}
