package Zombies;
import Events.ArenaPlayerQuitEvent;
import Events.ArenaPlayerReviveEvent;

import Handlers.MultiArenaHandler;

import TorbeDor.ArmorHologram;
import TorbeDor.Hologram;
import TorbeDor.PerkHologram;
import TorbeDor.PowerSwitchHologram;
import TorbeDor.PowerupHologram;
import TorbeDor.TeamMachineHologram;
import TorbeDor.UltimateMachineHologram;
import TorbeDor.WeaponHologram;
import TorbeDor.QuavaVanHologram;

import Revive.RevivePlayer;
import Utils.InventoryItem;
import Utils.ItemStackUtils;
import Utils.PlayerDisplayer;
import Utils.PlayerSettings;

import Weapons.Weapon;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class GameArena {

	private FileConfiguration fileConfiguration;
	private String mapName;
	private int minPlayers;
	private int maxPlayers;
	private int lobbyTime;
	private String inGameTime;
	private String gameState;
	private boolean started;
	private boolean stopped;
	private boolean endlessMode;
	private int difficulty;
	
	private Map<String, Hologram> doorHolograms = new HashMap<>();
	private Map<String, List<Location>> windowBlockLocations = new HashMap<>();
	private Map<String, List<Hologram>> connectedDoors = new HashMap<>();
	private Map<Player, RevivePlayer> revivePlayers = new HashMap<>();

	private List<String> alivePlayers = new ArrayList<>();
	private List<String> players = new ArrayList<>();
	private List<String> quitPlayers = new ArrayList<>();
	private List<String> displayedPlayers = new ArrayList<>();

	private Map<String, List<ArmorHologram>> armorHolograms = new HashMap<>();
	private Map<String, List<WeaponHologram>> weaponHolograms = new HashMap<>();
	private Map<String, List<PerkHologram>> perkHolograms = new HashMap<>();
	private Map<String, List<PowerSwitchHologram>> powerSwitchHolograms = new HashMap<>();
	private Map<String, List<UltimateMachineHologram>> ultimateMachineHolograms = new HashMap<>();
	private Map<String, List<PowerupHologram>> powerupHolograms = new HashMap<>();
	private Map<String, List<TeamMachineHologram>> teamMachineHolograms = new HashMap<>();
	private QuavaVanHologram quavaVanHologram;

	private Map<Player, ItemStack[]> storedInventory = new HashMap<>();
	private Inventory spectatorInventory;

	private Map<Player, PlayerSettings> settings = new HashMap<>();
	private GameArena arena;

	private Hologram statsHologram;

	private Map<String, Map<Integer, InventoryItem>> inventoryItems = new HashMap<>();
	
	public void removeHolograms(List<Player> players) {
		for(List<Hologram> holograms : connectedDoors.values()) {
			for(Hologram hologram : holograms) {
				hologram.destroyFrom(players);
			}
		}
		for(Hologram hologram : doorHolograms.values()) {
			hologram.destroyFrom(players);
		}
		for(RevivePlayer revivePlayer : revivePlayers.values()) {
			if(revivePlayer.getHologram() != null)
				revivePlayer.getHologram().destroyFrom(players);
		}
		for(List<ArmorHologram> holograms : armorHolograms.values()) {
			for(ArmorHologram hologram : holograms) {
				if(hologram.getItemHologram() != null) {
					hologram.getItemHologram().destroyFrom(players);
				}
				if(hologram.getHologram() != null) {
					hologram.getHologram().destroyFrom(players);
				}
			}
		}
		for(List<WeaponHologram> holograms : weaponHolograms.values()) {
			for(WeaponHologram hologram : holograms) {
				if(hologram.getItemHologram() != null) {
					hologram.getItemHologram().destroyFrom(players);
				}
				if(hologram.getHologram() != null) {
					hologram.getHologram().destroyFrom(players);
				}
			}
		}
		if(quavaVanHologram != null) {
			if(quavaVanHologram.getItemHologram() != null) {
				quavaVanHologram.getItemHologram().destroyFrom(players);
			}
			if(quavaVanHologram.getHologram() != null) {
				// Unlike the other holograms, this one is destroyed outright, not just for the
				// given players.
				quavaVanHologram.getHologram().destroy();
			}
			quavaVanHologram.closeChest();
		}
		for(List<PerkHologram> holograms : perkHolograms.values()) {
			for(PerkHologram perkHologram : holograms) {
				if (perkHologram.getHologram() != null) {
					perkHologram.getHologram().destroyFrom(players);
				}
			}
		}
		for(List<PowerSwitchHologram> holograms : powerSwitchHolograms.values()) {
			for(PowerSwitchHologram perkHologram : holograms) {
				if (perkHologram.getHologram() != null) {
					perkHologram.getHologram().destroyFrom(players);
				}
			}
		}
		for(List<UltimateMachineHologram> holograms : ultimateMachineHolograms.values()) {
			for(UltimateMachineHologram perkHologram : holograms) {
				if (perkHologram.getHologram() != null) {
					perkHologram.getHologram().destroyFrom(players);
				}
			}
		}
		for(List<TeamMachineHologram> holograms : teamMachineHolograms.values()) {
			for(TeamMachineHologram perkHologram : holograms) {
				if (perkHologram.getHologram() != null) {
					perkHologram.getHologram().destroyFrom(players);
				}
			}
		}
		for(List<PowerupHologram> holograms : powerupHolograms.values()) {
			for(PowerupHologram hologram : holograms) {
				if(hologram.getItemHologram() != null) {
					hologram.getItemHologram().destroyFrom(players);
				}
				if(hologram.getHologram() != null) {
					hologram.getHologram().destroyFrom(players);
				}
			}
		}
	}

	/**
	 * Copies the displayed players, hides every hologram from them, then clears the hologram maps.
	 * windowBlockLocations and quavaVanHologram are kept.
	 */
	public void removeHolograms() {
		List<Player> players = new ArrayList<>();
		for(Player player : getDisplayedPlayers()) {
			players.add(player);
		}
		removeHolograms(players);
		connectedDoors.clear();
		doorHolograms.clear();
		revivePlayers.clear();
		armorHolograms.clear();
		weaponHolograms.clear();
		perkHolograms.clear();
		powerSwitchHolograms.clear();
		ultimateMachineHolograms.clear();
		teamMachineHolograms.clear();
		powerupHolograms.clear();
	}

	/**
	 * Compares block-aligned coordinates, so any point inside a window block matches. Returns null
	 * when the block belongs to no window.
	 */
	public String getWindow(Location location) {
		for(String door : windowBlockLocations.keySet()) {
			List<Location> list = windowBlockLocations.get(door);
			if(list.contains(location.getBlock().getLocation())) {
				return door;
			}
		}
		return null;
	}

	public boolean isRevivedPlayer(Player player) {
		if(revivePlayers.containsKey(player)) {
			return true;
		}
		return false;
	}

	public RevivePlayer getRevivePlayer(Player player) {
		return revivePlayers.get(player);
	}

	public void addRevivePlayer(Player player, Entity revivedBy) {
		Bukkit.getPluginManager().callEvent(new ArenaPlayerReviveEvent(player, arena));
		player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, true, false));
		// Ends the game when this player going down would leave nobody standing. For example, with
		// 3 alive and 2 already downed, 2+1 >= 3, so the player is marked dead instead of being
		// queued for revive. The revive event and the invisibility effect are applied before this
		// check, so they apply even when the game ends.
		if(revivePlayers.size()+1 >= getAlivePlayers().size()) {
			setDead(player);
			endGame();
		}else{
			this.revivePlayers.put(player, new RevivePlayer().sendStatus(player, revivedBy));
		}
	}

	/**
	 * resetStatus runs only when safely is true; in both cases the entry is removed.
	 */
	public void removeRevivePlayer(Player player, boolean safely) {
		if(revivePlayers.containsKey(player)) {
			if(safely)
				revivePlayers.get(player).resetStatus(safely);
			revivePlayers.remove(player);
		}
	}

	public Map<Player, RevivePlayer> getRevivePlayers(){
		return revivePlayers;
	}
	
	/**
	 * Has no effect on a player already counted as dead, including quit players.
	 */
	public void setDead(Player player) {
		if(isAlive(player)) {
			ItemStack headItem = ItemStackUtils.getTexturedItem(1, player.getDisplayName(), player.getName());
			if(spectatorInventory.contains(headItem)) {
				spectatorInventory.removeItem(headItem);
			}
			
			// Clearing and re-adding only stacks not already present drops duplicate heads and
			// closes the gap left by the removed head.
			ItemStack[] stacks = spectatorInventory.getContents();
			spectatorInventory.clear();

			for(ItemStack stack : stacks) {
				if(stack != null) {
					if(!spectatorInventory.contains(stack)) {
						spectatorInventory.addItem(stack);
					}
				}
			}
			
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, true, false));
			player.setAllowFlight(true);
			player.setFlying(true);
			
			this.alivePlayers.remove(player.getUniqueId().toString());
			Main.getInstance().getPerkHandler().clearPerks(player);
			// The inventory must be captured before it is cleared below, because setAlive restores
			// it from this map.
			storedInventory.put(player, player.getInventory().getContents());
			player.setExp(0);
			player.setLevel(0);
			player.getInventory().clear();
			
			// Needs a "Spectator" entry in inventoryItems; without one, get() returns null and
			// this loop throws.
			for(Map.Entry<Integer, InventoryItem> entry : this.inventoryItems.get("Spectator").entrySet()) {
				player.getInventory().setItem(entry.getKey(), entry.getValue().getItemStack());
			}
			
			// Written after the spectator items, so the teleporter compass always takes slot 0
			// even if a spectator item was placed there.
			player.getInventory().setItem(0, ItemStackUtils.getItem(Material.COMPASS, 1, 0, Main.getInstance().getConfiguration().getMessage("Spectator.Teleporter.ItemName")));
			
			// Ends the game once the last alive player dies, whether or not revive entries remain.
			if(this.alivePlayers.isEmpty()) {
				endGame();
			}
			PlayerDisplayer.handleArenaPlayers(player, arena);
		}
	}

	/**
	 * Has no effect unless the player is dead, which includes quit players.
	 */
	public void setAlive(Player player) {
		if(isDead(player)) {
			ItemStack headItem = ItemStackUtils.getTexturedItem(1, player.getDisplayName(), player.getName());
			if(!spectatorInventory.contains(headItem)) {
				spectatorInventory.addItem(headItem);
			}
			
			ItemStack[] stacks = spectatorInventory.getContents();
			spectatorInventory.clear();
			
			for(ItemStack stack : stacks) {
				if(stack != null) {
					if(!spectatorInventory.contains(stack)) {
						spectatorInventory.addItem(stack);
					}
				}
			}
			
			// Passing false drops the revive entry without resetStatus, since the player is being
			// brought back here anyway.
			this.removeRevivePlayer(player, false);
			if(player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
				player.removePotionEffect(PotionEffectType.INVISIBILITY);
			}
			if(player.isFlying()) {
				player.setFlying(false);
			}
			if(player.getAllowFlight()) {
				player.setAllowFlight(false);
			}
			PlayerDisplayer.handleArenaPlayers(player, arena);
			alivePlayers.add(player.getUniqueId().toString());
			// Clearing first means a player with no stored inventory comes back with an empty
			// inventory, not the spectator items.
			player.getInventory().clear();
			
			if(storedInventory.containsKey(player)) {
				player.getInventory().setContents(storedInventory.get(player));
			}
			
			Weapon weapon = Weapon.getWeapon(player.getInventory().getItem(player.getInventory().getHeldItemSlot()));
			
			if(weapon != null) {
				// With a weapon in hand, the XP bar is shown full and the level shows that
				// weapon's ammo.
				player.setExp(1);
				player.setLevel(Main.getInstance().getWeaponHandler().getWeaponAmmo(player, weapon));
			}
			storedInventory.remove(player);
		}
	}

	public void removePlayer(Player player) {
		// The quit event fires only for players who are in the game or watching it, not for every
		// caller.
		if(hasPlayer(player) || isDisplayedPlayer(player)) {
			Bukkit.getPluginManager().callEvent(new ArenaPlayerQuitEvent(player, arena));
		}
		Main.getInstance().getDisplayBar().removeBar(player);
		if(!hasStarted() && this.statsHologram != null) {
			this.statsHologram.destroyFrom(player);
		}
		if(isRevivedPlayer(player)) {
			revivePlayers.get(player).resetStatus();
			revivePlayers.remove(player);
		}

		if(hasPlayer(player)) {
			players.remove(player.getUniqueId().toString());
			// Quit players are recorded only after the game has started and only when rejoining is
			// enabled; isAlive and isDead then treat them as dead.
			if(Main.getInstance().getConfiguration().getBoolean("QuitRejoinEnabled")){
				if(this.hasStarted())
					quitPlayers.add(player.getUniqueId().toString()); //Technically these are kinda dead players...
			}
			ItemStack headItem = ItemStackUtils.getTexturedItem(1, player.getDisplayName(), player.getName());
			if(spectatorInventory.contains(headItem)) {
				spectatorInventory.removeItem(headItem);
			}
			
			ItemStack[] stacks = spectatorInventory.getContents();
			spectatorInventory.clear();
			
			for(ItemStack stack : stacks) {
				if(stack != null) {
					if(!spectatorInventory.contains(stack)) {
						spectatorInventory.addItem(stack);
					}
				}
			}
		}
		
		if(isDisplayedPlayer(player)) {
			removeDisplayedPlayer(player);
		}

		// A recorded quit player keeps their alive UUID. isAlive is already false for them, so
		// this removal runs only for players who were not recorded as quit.
		if(isAlive(player) && !quitPlayers.contains(player.getUniqueId().toString())) {
			alivePlayers.remove(player.getUniqueId().toString());
		}
		
		resetPlayer(player);
		
		for(PotionEffect effect : player.getActivePotionEffects()) {
			player.removePotionEffect(effect.getType());
		}

		if(hasStarted()) {
			removeHolograms(Arrays.asList(player));
		}
		
		for(RevivePlayer rp : revivePlayers.values()) {
			rp.resetStatus(player);
		}
		
		MultiArenaHandler.update(this.getSignLocations(), arena);
		this.updateScoreboard();

		// Only a started game can end here, once no players or no alive players remain.
		if(hasStarted() && (this.getPlayers().size() <= 0 || this.getAlivePlayers().size() <= 0))
			this.endGame();

		PlayerDisplayer.unHandleArenaPlayers(player, this);
	}

	public void resetPlayer(Player player) {
		// The new snapshot is taken before the old one is restored, so it holds the player's state
		// from before the restore.
		PlayerSettings settings = new PlayerSettings(player, this.arena);
		if(this.settings.containsKey(player)) {
			this.settings.get(player).restore();
		}
		this.settings.put(player, settings);
	}

	public boolean addDisplayedPlayer(Player player) {
		if(!isDisplayedPlayer(player)) {
			displayedPlayers.add(player.getUniqueId().toString());
			return true;
		}
		return false;
	}

	public boolean removeDisplayedPlayer(Player player) {
		if(isDisplayedPlayer(player)) {
			displayedPlayers.remove(player.getUniqueId().toString());
			return true;
		}
		return false;
	}

	/**
	 * A quit player counts as not alive even if their UUID is still in alivePlayers.
	 */
	public boolean isAlive(Player player) {
		if(quitPlayers.contains(player.getUniqueId().toString())) {
			return false;
		}
		return alivePlayers.contains(player.getUniqueId().toString());
	}

	/**
	 * A quit player counts as dead even if their UUID is still in alivePlayers.
	 */
	public boolean isDead(Player player) {
		if(quitPlayers.contains(player.getUniqueId().toString())) {
			return true;
		}
		return !alivePlayers.contains(player.getUniqueId().toString());
	}

	public boolean isDisplayedPlayer(Player player) {
		return displayedPlayers.contains(player.getUniqueId().toString());
	}

	public boolean hasStopped() {
		return stopped;
	}

	public boolean hasStarted() {
		return started;
	}

	public boolean hasPlayer(Player player) {
		return players.contains(player.getUniqueId().toString());
	}

	public boolean hasDisplayedPlayer(Player player) {
		return displayedPlayers.contains(player.getUniqueId().toString());
	}

	public boolean isQuitPlayer(Player player) {
		return quitPlayers.contains(player.getUniqueId().toString());
	}

	public int getMinPlayers() {
		return minPlayers;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void sendMessage(String message) {
		for(Player player : this.getDisplayedPlayers()) {
			player.sendMessage(message);
		}
	}

	public List<String> getPlayersUUID() {
		return players;
	}

	public List<String> getDisplayedPlayersUUID() {
		return displayedPlayers;
	}

	public List<String> getAlivePlayersUUID() {
		return alivePlayers;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		List<String> list = new ArrayList<>();
		// Rebuilds this.players without duplicate UUIDs while it builds the returned list, so a
		// getter call also compacts the stored list. UUIDs of players who are offline stay stored
		// but are left out of the result. The field gets a new list, so a list taken earlier from
		// getPlayersUUID() no longer tracks it.
		for (String uuid : this.players) {
			Player player = Bukkit.getPlayer(UUID.fromString(uuid));
			if(player != null) {
				players.add(player);
			}
			if(!list.contains(uuid)) {
				list.add(uuid);
			}
		}
		this.players = list;
		return players;
	}

	public List<Player> getDisplayedPlayers() {
		List<Player> players = new ArrayList<>();
		List<String> list = new ArrayList<>();
		// Same compaction as getPlayers(): drops duplicate displayed UUIDs and replaces the field,
		// so lists taken earlier from getDisplayedPlayersUUID() go stale.
		for (String uuid : this.displayedPlayers) {
			Player player = Bukkit.getPlayer(UUID.fromString(uuid));
			if(player != null) {
				players.add(player);
			}
			if(!list.contains(uuid)) {
				list.add(uuid);
			}
		}
		this.displayedPlayers = list;
		return players;
	}

	public List<Player> getAlivePlayers() {
		List<Player> players = new ArrayList<>();
		List<String> list = new ArrayList<>();
		// Same compaction as getPlayers(). addRevivePlayer and removePlayer compare against this
		// size, so duplicate UUIDs would otherwise inflate the alive count.
		for (String uuid : this.alivePlayers) {
			Player player = Bukkit.getPlayer(UUID.fromString(uuid));
			if(player != null) {
				players.add(player);
			}
			if(!list.contains(uuid)) {
				list.add(uuid);
			}
		}
		this.alivePlayers = list;
		return players;
	}

	public String getName() {
		return mapName;
	}

	public int getLobbyTime() {
		return lobbyTime;
	}

	/**
	 * In multi-arena mode the stored state string is returned; otherwise the MOTD text is built
	 * from the config.
	 */
	public String getState() {
		if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")) {
			return gameState;
		}
		return getMotdState();
	}

	public String getMotdState() {
		// Three cases: running, lobby (not started, not stopped) and stopped. %time% is filled
		// only in the first two.
		if(hasStarted() && !hasStopped()) {
			return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MotdDisplay.InGame").replace("%map%", getName()).replace("%time%", inGameTime).replace("%players%", String.valueOf(this.getPlayers().size())));
		}else if(!hasStopped()) {
			return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MotdDisplay.Lobby").replace("%map%", getName()).replace("%time%", String.valueOf(getLobbyTime())).replace("%players%", String.valueOf(this.getPlayers().size())));
		}else{
			return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MotdDisplay.Restarting").replace("%map%", getName()).replace("%players%", String.valueOf(this.getPlayers().size())));
		}
	}

	public Map<String, Map<Integer, InventoryItem>> getInventoryItems() {
		return this.inventoryItems;
	}

	public Inventory getSpectatorInventory() {
		return spectatorInventory;
	}

	/**
	 * Reloads the arena file that getSignLocations reads, so newly added signs are picked up.
	 */
	public void updateFile(File file) {
		this.fileConfiguration = YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * Each entry reads as "world:x:y:z". Entries whose world is not loaded, or whose block is no
	 * longer a sign, are skipped. A non-numeric coordinate throws NumberFormatException.
	 */
	public List<Location> getSignLocations() {
		List<Location> signs = new ArrayList<>();
		for(String loc : fileConfiguration.getStringList("Signs")) {
			World world = Bukkit.getWorld(loc.split(":")[0]);
			int x = Integer.valueOf(loc.split(":")[1]);
			int y = Integer.valueOf(loc.split(":")[2]);
			int z = Integer.valueOf(loc.split(":")[3]);
			if(world != null) {
				Location location = new Location(world, x, y, z);
				if(location.getBlock().getState() instanceof Sign) {
					signs.add(location);
				}
			}
		}
		return signs;
	}
	
	public boolean isEndlessMode() {
		return this.endlessMode;
	}

	public int getDifficulty() {
		return this.difficulty;
	}

}
