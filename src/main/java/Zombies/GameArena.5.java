package Zombies;
import Events.ArenaPlayerJoinEvent;

import Handlers.MultiArenaHandler;
import TorbeDor.Hologram;

import Revive.RevivePlayer;
import Utils.InventoryItem;
import Utils.ItemStackUtils;
import Utils.PlayerDisplayer;
import Utils.PlayerSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class GameArena {

	private Location spawnLocation;
	private List<String> players = new ArrayList<>();
	private List<String> quitPlayers = new ArrayList<>();
	private Inventory spectatorInventory;
	private Map<Player, PlayerSettings> settings = new HashMap<>();
	private GameArena arena;
	private Hologram statsHologram;
	private Map<String, Map<Integer, InventoryItem>> inventoryItems = new HashMap<>();

	public boolean addPlayer(Player player) {
		// Joins are always admitted once the game has started, as a spectator, a rejoining player
		// or a slot filler. Before the start, only while displayed players are below the maximum.
		// Returns false only when a pre-start lobby is full.
		if(hasStarted() || getDisplayedPlayers().size() < getMaxPlayers()) {
			// The join event fires right away. The rest of the setup runs one tick later on the
			// main thread, so true is returned before the player is set up.
			Bukkit.getPluginManager().callEvent(new ArenaPlayerJoinEvent(player, arena));
			new BukkitRunnable() {
				// Holds any settings the player had before this join, so a returning quitter can
				// get them back after line 50 replaces the entry.
				PlayerSettings playerSettings = null;

				public void run() {
					if (settings.containsKey(player))
						playerSettings = settings.get(player);
					settings.put(player, new PlayerSettings(player, arena));
					if(!hasStarted()) {
						if(statsHologram != null) {
							statsHologram.show(player);
						}
						players.add(player.getUniqueId().toString());
						ItemStack itemHead = ItemStackUtils.getTexturedItem(1, player.getDisplayName(), player.getName());
						if(!spectatorInventory.contains(itemHead)) {
							spectatorInventory.addItem(itemHead);
						}
						// Rebuilds the spectator inventory so each item appears once, and removes
						// the gaps left by earlier removals.
						ItemStack[] items = spectatorInventory.getContents();
						spectatorInventory.clear();
						for(ItemStack item : items) {
							if(item != null) {
								if(!spectatorInventory.contains(item)) {
									spectatorInventory.addItem(item);
								}
							}
						}
					}
					boolean ready = false;
					// A returning quitter is put back into players here. That is why the rejoin
					// check further down allows size <= max: the count already includes them.
					if (quitPlayers.contains(player.getUniqueId().toString())) {
						players.add(player.getUniqueId().toString());
						ItemStack itemHead = ItemStackUtils.getTexturedItem(1, player.getDisplayName(), player.getName());
						if(!spectatorInventory.contains(itemHead)) {
							spectatorInventory.addItem(itemHead);
						}
						ItemStack[] items = spectatorInventory.getContents();
						spectatorInventory.clear();
						for(ItemStack item : items) {
							if(item != null) {
								if(!spectatorInventory.contains(item)) {
									spectatorInventory.addItem(item);
								}
							}
						}
						ready = true;
					}
					// In multi-arena mode the player is fully reset, given lobby items and
					// teleported to spawn. The else branch leaves state and position alone. Both
					// branches need inventoryItems to hold "Lobby" and "Spectator" entries.
					if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")) {
						player.setFlying(false);
						player.setAllowFlight(false);
						player.setGameMode(GameMode.ADVENTURE);
						player.setLevel(0);
						player.setExp(0f);
						player.setFoodLevel(20);
						player.getInventory().setArmorContents(null);
						player.getInventory().clear();
						for (Map.Entry<Integer, InventoryItem> items : inventoryItems.get("Lobby").entrySet()) {
							player.getInventory().setItem(items.getKey(), items.getValue().getItemStack());
						}
						player.setMaxHealth(20);
						player.setHealth(20);
						for (PotionEffect effect : player.getActivePotionEffects()) {
							player.removePotionEffect(effect.getType());
						}
						addDisplayedPlayer(player);
						applyScoreboard(player);
						player.teleport(spawnLocation);
						// A newcomer after the start becomes an invisible, flying spectator unless
						// FillEmptySlots lets them take a free slot.
						if (hasStarted() && !quitPlayers.contains(player.getUniqueId().toString()) && !Main.getInstance().getConfiguration().getBoolean("FillEmptySlots")) {
							player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, true, false));
							PlayerDisplayer.handleArenaPlayers(player, arena);
							player.setAllowFlight(true);
							player.setFlying(true);
							player.getInventory().clear();
							for (Map.Entry<Integer, InventoryItem> items : inventoryItems.get("Spectator").entrySet()) {
								player.getInventory().setItem(items.getKey(), items.getValue().getItemStack());
							}
							// Set after the spectator items, so the teleporter compass always
							// takes slot 0.
							player.getInventory().setItem(0, ItemStackUtils.getItem(Material.COMPASS, 1, 0,
									Main.getInstance().getConfiguration().getMessage("Spectator.Teleporter.ItemName")));
							for (RevivePlayer revivePlayer : getRevivePlayers().values()) {
								revivePlayer.sendUpdateStatus(player);
							}
						}else{
							// The rejoiner is removed from quitPlayers only at the end of this
							// branch, because every check above tests that membership.
							if (quitPlayers.contains(player.getUniqueId().toString()) && getPlayers().size() <= getMaxPlayers() && ready) {
								if (playerSettings != null)
									playerSettings.restoreDefaultSettings();
								reloadHolograms(player);
								for (RevivePlayer revivePlayer : getRevivePlayers().values()) {
									revivePlayer.sendUpdateStatus(player);
								}
								quitPlayers.remove(player.getUniqueId().toString());
							} else if (!quitPlayers.contains(player.getUniqueId().toString()) && hasStarted() && getPlayers().size() < getMaxPlayers() && !ready) {
								reloadHolograms(player);
								for (RevivePlayer revivePlayer : getRevivePlayers().values()) {
									revivePlayer.sendUpdateStatus(player);
								}
								if(Main.getInstance().getConfiguration().getBoolean("FillEmptySlots")) {
									players.add(player.getUniqueId().toString());
									ItemStack itemHead = ItemStackUtils.getTexturedItem(1, player.getDisplayName(), player.getName());
									if(!spectatorInventory.contains(itemHead)) {
										spectatorInventory.addItem(itemHead);
									}
									ItemStack[] items = spectatorInventory.getContents();
									spectatorInventory.clear();
									for(ItemStack item : items) {
										if(item != null) {
											if(!spectatorInventory.contains(item)) {
												spectatorInventory.addItem(item);
											}
										}
									}
									loadPlayerSettings(Arrays.asList(player));
								}
							} else if (hasStarted()) {
								player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, true, false));
								PlayerDisplayer.handleArenaPlayers(player, arena);
								player.setAllowFlight(true);
								player.setFlying(true);
								player.getInventory().clear();
								for (Map.Entry<Integer, InventoryItem> items : inventoryItems.get("Spectator").entrySet()) {
									player.getInventory().setItem(items.getKey(), items.getValue().getItemStack());
								}
								player.getInventory().setItem(0, ItemStackUtils.getItem(Material.COMPASS, 1, 0,
										Main.getInstance().getConfiguration().getMessage("Spectator.Teleporter.ItemName")));
								for (RevivePlayer revivePlayer : getRevivePlayers().values()) {
									revivePlayer.sendUpdateStatus(player);
								}
							}
							PlayerDisplayer.handleArenaPlayers(player, arena);
						}
					}else{
						// Without multi-arena, the player keeps their position and current state.
						// Only the spectator branch clears armor and inventory.
						addDisplayedPlayer(player);
						applyScoreboard(player);
						if (hasStarted() && !quitPlayers.contains(player.getUniqueId().toString()) && !Main.getInstance().getConfiguration().getBoolean("FillEmptySlots")) {
							player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, true, false));
							PlayerDisplayer.handleArenaPlayers(player, arena);
							player.setAllowFlight(true);
							player.setFlying(true);
							player.getInventory().setArmorContents(null);
							player.getInventory().clear();
							for (Map.Entry<Integer, InventoryItem> items : inventoryItems.get("Spectator").entrySet()) {
								player.getInventory().setItem(items.getKey(), items.getValue().getItemStack());
							}
							player.getInventory().setItem(0, ItemStackUtils.getItem(Material.COMPASS, 1, 0,
									Main.getInstance().getConfiguration().getMessage("Spectator.Teleporter.ItemName")));
							for (RevivePlayer revivePlayer : getRevivePlayers().values()) {
								revivePlayer.sendUpdateStatus(player);
							}
						}else{
							if (quitPlayers.contains(player.getUniqueId().toString()) && getPlayers().size() <= getMaxPlayers() && ready) {
								if (playerSettings != null)
									playerSettings.restoreDefaultSettings();
								reloadHolograms(player);
								for (RevivePlayer revivePlayer : getRevivePlayers().values()) {
									revivePlayer.sendUpdateStatus(player);
								}
								quitPlayers.remove(player.getUniqueId().toString());
							} else if (!quitPlayers.contains(player.getUniqueId().toString()) && hasStarted() && getPlayers().size() < getMaxPlayers() && !ready) {
								reloadHolograms(player);
								for (RevivePlayer revivePlayer : getRevivePlayers().values()) {
									revivePlayer.sendUpdateStatus(player);
								}
								if(Main.getInstance().getConfiguration().getBoolean("FillEmptySlots")) {
									players.add(player.getUniqueId().toString());
									ItemStack itemHead = ItemStackUtils.getTexturedItem(1, player.getDisplayName(), player.getName());
									if(!spectatorInventory.contains(itemHead)) {
										spectatorInventory.addItem(itemHead);
									}
									ItemStack[] items = spectatorInventory.getContents();
									spectatorInventory.clear();
									for(ItemStack item : items) {
										if(item != null) {
											if(!spectatorInventory.contains(item)) {
												spectatorInventory.addItem(item);
											}
										}
									}
									loadPlayerSettings(Arrays.asList(player));
								}
							} else if (hasStarted()) {
								player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, true, false));
								PlayerDisplayer.handleArenaPlayers(player, arena);
								player.setAllowFlight(true);
								player.setFlying(true);
								player.getInventory().clear();
								for (Map.Entry<Integer, InventoryItem> items : inventoryItems.get("Spectator").entrySet()) {
									player.getInventory().setItem(items.getKey(), items.getValue().getItemStack());
								}
								player.getInventory().setItem(0, ItemStackUtils.getItem(Material.COMPASS, 1, 0,
										Main.getInstance().getConfiguration().getMessage("Spectator.Teleporter.ItemName")));
								for (RevivePlayer revivePlayer : getRevivePlayers().values()) {
									revivePlayer.sendUpdateStatus(player);
								}
							}else{
								// Before the start, lobby items are placed over the existing
								// inventory without clearing it first.
								for (Map.Entry<Integer, InventoryItem> items : inventoryItems.get("Lobby").entrySet()) {
									player.getInventory().setItem(items.getKey(), items.getValue().getItemStack());
								}
							}
							PlayerDisplayer.handleArenaPlayers(player, arena);
						}
					}
					// Arena signs are refreshed after every join, whichever branch ran.
					MultiArenaHandler.update(getSignLocations(), arena);
				}
			}.runTaskLater(Main.getInstance(), 1L);
			return true;
		}
		return false;
	}
}
