/*
 * Runs one zombie-survival arena loaded from a YAML map file, from the lobby countdown through the
 * rounds to the restart. The constructor reads the file and calls loadLobby. loadLobby starts a
 * once-a-second countdown that calls startGame when it reaches zero. startGame builds doors,
 * windows and spawners from the file and starts repeating tasks for spawning, window breaking and
 * repair, revives, fire and explosions, and the powerup bar; all of them go into bukkitTasks.
 * nextRound loads each round's mob counts and ends the game after the last round unless endless
 * mode is on. endGame cancels those tasks, restores changed blocks, shows the result and counts
 * down to a restart. Players are tracked by UUID string in the players, displayedPlayers,
 * alivePlayers and quitPlayers lists, and the matching getters drop duplicate entries each time
 * they are read.
 */
package Zombies;

import Events.ArenaLoadEvent;
import Events.ArenaPreStartEvent;
import Events.ArenaPreStopEvent;
import Events.ArenaPreTickEvent;
import Events.ArenaStateChangeEvent;

import TorbeDor.ArmorHologram;
import TorbeDor.Hologram;
import TorbeDor.PerkHologram;
import TorbeDor.PowerSwitchHologram;
import TorbeDor.PowerupHologram;
import TorbeDor.TeamMachineHologram;
import TorbeDor.UltimateMachineHologram;
import TorbeDor.WeaponHologram;
import TorbeDor.QuavaVanHologram;

import MySQL.PlayerStats;
import MySQL.StatsField;

import Revive.RevivePlayer;

import ScoreboardUtils.GameScoreboard;

import TitleAPI.Title;
import Utils.InventoryItem;
import Utils.ItemStackUtils;
import Utils.PlayerDisplayer;
import Utils.PlayerSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import ActionBarAPI.ActionBar;
import Events.ArenaLooseEvent;
import Events.ArenaPlayerJoinEvent;
import Events.ArenaPlayerKillEnemyEvent;
import Events.ArenaPlayerQuitEvent;
import Events.ArenaPlayerRespawnEvent;
import Events.ArenaPlayerReviveEvent;
import Events.ArenaRestartEvent;
import Events.ArenaStartEvent;
import Events.ArenaStopEvent;
import Events.ArenaUpdateRoundEvent;
import Events.ArenaWinEvent;
import Handlers.MultiArenaHandler;
import Perks.PerkType;
import Powerups.PowerupType;
import QuavaVan.QuavaVanLocation;
import Utils.EntityUtils;
import Utils.LocationUtils;
import Utils.WorldReset;
import Utils.ZombieType;
import Weapons.Weapon;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import io.netty.util.internal.ThreadLocalRandom;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Endermite;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

// This class is a single game arena.
public class GameArena
{
	// FileConfiguration to configure the arena.
	/*-- Game Stuff --*/
	private FileConfiguration fileConfiguration;
	/**
	 * Key for this arena everywhere: the constructor strips ".yml" from the file name, so
	 * "Castle.yml" gives "Castle". It names the stats rows, is stored as "Arena" metadata on every
	 * spawned mob and fills the "%map%" placeholders.
	 */
	private String mapName;
	/**
	 * Participants needed before the lobby task counts down; if the count drops below it during
	 * the countdown, lobbyTime goes back to fullLobbyTime.
	 */
	private int minPlayers;
	/**
	 * Before the start, addPlayer refuses joiners once this many players are displayed. During the
	 * game it caps rejoins and FillEmptySlots joins, and the in-game scoreboard fills this many
	 * numbered slots plus fifteen.
	 */
	private int maxPlayers;
	/**
	 * Seconds left in the lobby countdown, from "LobbyTimer" in the plugin-wide config; the lobby
	 * task lowers it once a second and calls startGame when it is zero.
	 */
	private int lobbyTime;
	/**
	 * The starting lobby time, kept so lobbyTime can be put back whenever too few players remain.
	 */
	private int fullLobbyTime;
	/**
	 * Seconds of the countdown after the game ends, from "RestartTimer"; the restart task in
	 * endGame lowers it each second and restarts the arena or stops the server at zero.
	 */
	private int restartTime;
	/**
	 * Elapsed game time as text from the runTime task: "mm:ss" below an hour and "hh:mm:ss" after
	 * it. It is null in the lobby, and getInGameTime then returns the lobby seconds instead.
	 */
	private String inGameTime;
	// Amount of current round.
	private int round;
	// Current state of the arena.
	private String state;
	/**
	 * Phase text from the "State.Lobby", "State.InGame" and "State.Restarting" messages. It is
	 * sent with each ArenaStateChangeEvent and returned by getState in multi-arena mode. The
	 * separate state field holds the round title or game-over text shown through "%state%" on the
	 * scoreboard.
	 */
	private String gameState;
	// Amount of zombies left.
	private int zombiesLeft;
	// Amount of different zombie types.
	/*-- Spawning Stuff --*/
	private int normalZombies;
	/**
	 * These counts, from the normal zombies above down to herobrines, are the mobs of each type
	 * still to be spawned this round. nextRound sets them all, the spawn task lowers the matching
	 * count by one per mob it spawns, and their sum at the round start is zombiesLeft.
	 */
	private int normalStrongZombies;
	private int normalProtectedZombies;
	private int pigZombies;
	private int tntZombies;
	private int empoweredZombies;
	private int ironZombies;
	private int ironProtectedZombies;
	private int glowingZombies;
	private int magmaZombies;
	private int guardianZombies;
	private int skeletons;
	private int wolfes;
	private int endermites;
	private int blazes;
	private int witches;
	private int caveSpiders;
	private int spiders;
	private int witherZombies;
	private int slimeZombies;
	private int infernos;
	private int bombies;
	private int theBroodmothers;
	private int kingSlimes;
	private int kingWithers;
	private int herobrines;
	/**
	 * Set to true only by startGame; addPlayer, removePlayer, checkRemovePlayer and the MOTD text
	 * use it to tell the lobby from a running game.
	 */
	private boolean started;
	/**
	 * Set by endGame before its work, so the many paths that call endGame (setDead,
	 * addRevivePlayer, removePlayer, checkGameEnd, nextRound) run the ending only once.
	 */
	private boolean stopped;
	/**
	 * Selects the in-game scoreboard layout in applyScoreboard and updateScoreboard; startGame
	 * sets it together with started.
	 */
	private boolean inGame;
	/**
	 * From "EndlessMode.Enabled". When true, passing the configured Rounds does not end the game;
	 * instead the counts grow with each extra round, and the stats hologram ranks survived rounds
	 * instead of fastest win time.
	 */
	private boolean endlessMode;
	/**
	 * Raw "Difficulty" value: 0, 1 and 2 pick the Normal, Hard and RIP message for gameDifficulty,
	 * and any other value leaves gameDifficulty null.
	 */
	private int difficulty;
	private String gameDifficulty;
	/**
	 * Power switch state. loadPlayerSettings reads it so that a player set up after activation
	 * gets activated perk, ultimate machine and team machine holograms and the active perk slot
	 * items.
	 */
	private boolean powerSwitchActivated;
	/**
	 * Set when an enabled inventory item keyed EnemyDetector is loaded under any config type;
	 * enemyDetectorSlot keeps that item's InventorySlot.
	 */
	private boolean enemyDetectorEnabled;
	private int enemyDetectorSlot;
	// Location where players spawn inside the arena
	private Location spawnLocation;

	/**
	 * Every repeating task of this arena, including the player display task started in the
	 * constructor; finishGame and endGame cancel them all, together with the QuavaVan tasks and
	 * lobbyTask.
	 */
	private List<BukkitTask> bukkitTasks = new ArrayList<>();
	/*-- Map Stuff --*/
	private Map<Location, Long> resetFireLocations = new HashMap<>();
	/**
	 * Each player's scoreboard. updateScoreboard refreshes only the players in this map, so a
	 * player is added only through applyScoreboard.
	 */
	private Map<Player, GameScoreboard> gameScoreboards = new HashMap<>();
	/**
	 * Gold per player UUID string. The order of its keys in this HashMap, which is not join order,
	 * also decides which player fills each numbered slot on the in-game scoreboard.
	 */
	private Map<String, Integer> playerGold = new HashMap<>();
	/**
	 * Kills per player UUID string, raised by addKills and shown through "%kills%".
	 */
	private Map<String, Integer> playerKills = new HashMap<>();
	/**
	 * Active spawner locations by the door that opened them. The null key holds the
	 * DefaultSpawners list that startGame adds, and the spawn task joins all the lists into one
	 * pool.
	 */
	private Map<String, List<Location>> unlockedDoorSpawners = new HashMap<>();
	// List of door locations with their name as key.
	private Map<String, List<Location>> doorLocations = new HashMap<>();
	/**
	 * The floating text above each door, by door name; unlockDoor removes the entry when that door
	 * opens.
	 */
	private Map<String, Hologram> doorHolograms = new HashMap<>();
	/**
	 * Board blocks of each window by name, one Location per block of the region from
	 * LocationUtils.getBlocks; the break and repair tasks change exactly these blocks.
	 */
	private Map<String, List<Location>> windowBlockLocations = new HashMap<>();
	/**
	 * Blocks where a mob counts as standing at the window: an entity with "Zombies" metadata
	 * within one block of any of them lets the break task remove a board.
	 */
	private Map<String, List<Location>> windowZombieLocations = new HashMap<>();
	/**
	 * Blocks a player must stand on, compared with LocationUtils.isSimilar, to start repairing the
	 * window and to keep the repair going.
	 */
	private Map<String, List<Location>> windowPlayerLocations = new HashMap<>();
	/**
	 * Player to the window being repaired. repairWindow refuses a window already among the values,
	 * so only one player repairs a window at a time.
	 */
	private Map<Player, String> repairingWindows = new HashMap<>();
	/**
	 * Saved block data from before a board broke, a door opened or an explosion, keyed by block
	 * location.
	 */
	private Map<Location, MaterialData> oldMaterialData = new HashMap<>();
	/**
	 * Spawner location to the board blocks of the window named in that spawner's "Window" key. The
	 * spawn task skips unlocked spawners that have no entry here.
	 */
	private Map<Location, List<Location>> connectedLocations = new HashMap<>();
	/**
	 * Door name to the holograms of the doors listed in its comma-separated "Doors" key. getDoor
	 * chooses among these, and unlockDoor hides them.
	 */
	private Map<String, List<Hologram>> connectedDoors = new HashMap<>();
	// List of players to revive with their RevivePlayer object.
	private Map<Player, RevivePlayer> revivePlayers = new HashMap<>();
	/**
	 * UUIDs of participants still standing, downed players included until setDead runs;
	 * loadPlayerSettings and setAlive add entries, setDead and removePlayer take them out.
	 */
	private List<String> alivePlayers = new ArrayList<>();
	/**
	 * UUIDs of participants; this is the list the game counts for minPlayers, titles, rewards and
	 * the end check.
	 */
	private List<String> players = new ArrayList<>();
	/**
	 * UUIDs of participants who left a started game while "QuitRejoinEnabled" was on. isAlive
	 * reports them as dead, and addPlayer uses the entry to let them take their place again.
	 */
	private List<String> quitPlayers = new ArrayList<>();
	/**
	 * UUIDs of everyone the arena is shown to: lobby players, participants and spectators. Chat
	 * messages, titles, bars and holograms go to this group.
	 */
	private List<String> displayedPlayers = new ArrayList<>();
	// Holograms:
	private Map<String, List<ArmorHologram>> armorHolograms = new HashMap<>();
	/**
	 * Per-player hologram lists keyed by UUID string. loadPlayerSettings gives each player their
	 * own objects, and the getters without a player argument merge every player's list into one.
	 */
	private Map<String, List<WeaponHologram>> weaponHolograms = new HashMap<>();
	private Map<String, List<PerkHologram>> perkHolograms = new HashMap<>();
	private Map<String, List<PowerSwitchHologram>> powerSwitchHolograms = new HashMap<>();
	private Map<String, List<UltimateMachineHologram>> ultimateMachineHolograms = new HashMap<>();
	private Map<String, List<PowerupHologram>> powerupHolograms = new HashMap<>();
	private Map<String, List<TeamMachineHologram>> teamMachineHolograms = new HashMap<>();
	/**
	 * Created in startGame; null while the lobby runs, which is why every use checks it first.
	 */
	private QuavaVanHologram quavaVanHologram;
	/**
	 * Inventory saved by setDead and given back by setAlive, which then drops the entry; addPlayer
	 * moves it to the new Player object of a returning quitter.
	 */
	private Map<Player, ItemStack[]> storedInventory = new HashMap<>();
	/**
	 * 27-slot teleporter menu holding one head per living participant, rebuilt without duplicates
	 * and gaps each time a head is added or removed.
	 */
	private Inventory spectatorInventory;
	/**
	 * Snapshot of each player's state taken when they join; resetPlayer restores the old snapshot
	 * and stores a new one.
	 */
	private Map<Player, PlayerSettings> settings = new HashMap<>();
	// Arena passed to the fired events.
	private GameArena arena;
	/**
	 * The lobby countdown task; startGame, finishGame and endGame cancel it.
	 */
	private BukkitTask lobbyTask;
	// The start time of the game.
	private long startTime;
	/**
	 * Leaderboard hologram, null unless "StatsHologram" is set, stats are enabled and its world is
	 * loaded; shown to lobby joiners and hidden from players when their kit is loaded.
	 */
	private Hologram statsHologram;

	/**
	 * Hotbar items by config type, then by slot. Only the types "Lobby", "Spectator", "InGame" and
	 * "Finish" are loaded; any other key under InventoryItems is ignored.
	 */
	private Map<String, Map<Integer, InventoryItem>> inventoryItems = new HashMap<>();

	/**
	 * Reads the arena file, puts the arena into lobby state and loads the inventory items. Because
	 * loadLobby starts the countdown task, a newly built arena begins counting as soon as enough
	 * players join.
	 */
	public GameArena(File file)
	{
		// Anonymous runnables in this class refer to this field where plain this would mean the
		// runnable itself.
		arena = this;
		mapName = file.getName().replace(".yml", "");
		fileConfiguration = YamlConfiguration.loadConfiguration(file);
		minPlayers = fileConfiguration.getInt("MinPlayers");
		maxPlayers = fileConfiguration.getInt("MaxPlayers");
		// Lobby and restart timers come from the plugin-wide configuration; every other setting
		// read here comes from this arena's own file.
		lobbyTime = Main.getInstance().getConfiguration().getInteger("LobbyTimer");
		fullLobbyTime = lobbyTime;
		restartTime = Main.getInstance().getConfiguration().getInteger("RestartTimer");
		endlessMode = fileConfiguration.getBoolean("EndlessMode.Enabled");
		difficulty = fileConfiguration.getInt("Difficulty");
		// Only 0, 1 and 2 are handled; the message text becomes "%difficulty%" on both scoreboard
		// layouts.
		switch (difficulty)
		{
			case 0:
				gameDifficulty = Main.getInstance().getConfiguration().getMessage("Difficulty.Normal");
				break;
			case 1:
				gameDifficulty = Main.getInstance().getConfiguration().getMessage("Difficulty.Hard");
				break;
			case 2:
				gameDifficulty = Main.getInstance().getConfiguration().getMessage("Difficulty.RIP");
		}
		// Runs after the name, file and difficulty are set, because it fires a state event with
		// this arena, loads the spawn world, builds the stats hologram and starts the countdown.
		loadLobby();
		ConfigurationSection configurationSection = fileConfiguration.getConfigurationSection("InventoryItems");
		if(configurationSection != null)
		{

			// Keys are read in file order. A layout such as InventoryItems.Lobby.Leave and
			// InventoryItems.Spectator.Teleporter gives two types with one item each.
			for(String configType : configurationSection.getKeys(false))
			{
				if(configType.equals("Lobby") || configType.equals("Spectator") || configType.equals("InGame") || configType.equals("Finish"))
				{
					Map<Integer, InventoryItem> inventoryItemMap = new HashMap<>();
					// If a map for the type already exists, items are added to it instead of
					// replacing it.
					if(inventoryItems.containsKey(configType))
					{
						inventoryItemMap = inventoryItems.get(configType);
					}

					ConfigurationSection itemsSection = fileConfiguration.getConfigurationSection("InventoryItems." + configType);
					if(itemsSection != null)
					{
						for(String item : itemsSection.getKeys(false))
						{
							// Items need "Enabled: true"; a missing flag reads as false, so that
							// item is skipped.
							if(fileConfiguration.getBoolean("InventoryItems." + configType + "." + item + ".Enabled"))
							{
								List<String> lore = fileConfiguration.getStringList("InventoryItems." + configType + "." + item + ".Lores");
								List<String> lores = new ArrayList<>();
								for(String s : lore)
								{
									lores.add(ChatColor.translateAlternateColorCodes('&', s));
								}

								// The stack size is fixed at 1. DataId is the item's data value
								// and reads 0 when missing; the display name and each lore line
								// get their '&' colour codes translated.
								int amount = 1;
								int dataId = fileConfiguration.getInt("InventoryItems." + configType + "." + item + ".DataId");
								String display = ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("InventoryItems." + configType + "." + item + ".DisplayName"));
								int slot = fileConfiguration.getInt("InventoryItems." + configType + "." + item + ".InventorySlot");
								List<String> performedCommands = fileConfiguration.getStringList("InventoryItems." + configType + "." + item + ".PerformedCommands");
								ConfigurationSection sites = fileConfiguration.getConfigurationSection("InventoryItems." + configType + "." + item + ".Sites");

								// Recognised by its key name under any type; if several are
								// enabled, the one loaded last sets the slot.
								if(item.equals("EnemyDetector"))
								{
									enemyDetectorEnabled = true;
									enemyDetectorSlot = slot;
								}

								ItemStack itemStack;
								// A "Sites" subsection turns the item into a written book. Each
								// key under Sites is one page, and each MessageList entry is one
								// line of it, ending in a formatting reset and a newline. For
								// example, Sites "1" and "2" with two messages each give a
								// two-page book with two lines per page.
								if(sites != null)
								{
									String title = ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("InventoryItems." + configType + "." + item + ".Title"));
									String author = ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("InventoryItems." + configType + "." + item + ".Author"));
									List<String> pages = new ArrayList<>();
									for(String site : sites.getKeys(false))
									{
										List<String> messageList = fileConfiguration.getStringList("InventoryItems." + configType + "." + item + ".Sites." + site + ".MessageList");
										String page = "";
										for(String s : messageList)
										{
											page += ChatColor.translateAlternateColorCodes('&', s) + "\u00a7r\n";
										}
										pages.add(page);
									}

									itemStack = ItemStackUtils.getBookItem(display, title, author, lores, pages);
								}
								else
								{
									// Other items take their type from "Material" through
									// Material.valueOf, which needs the exact enum name, and carry
									// an NBT string such as {Path:"Lobby"} naming their config
									// type.
									itemStack = ItemStackUtils.getNBTItem(Material.valueOf(fileConfiguration.getString("InventoryItems." + configType + "." + item + ".Material")), amount, dataId, display, "{Path:\"" + configType + '"' + "}", lores);
								}
								// Keyed by slot, so two enabled items with the same InventorySlot
								// in one type leave only the one loaded later.
								inventoryItemMap.put(slot, new InventoryItem(itemStack, performedCommands, configType));
							}
						}
					}

					inventoryItems.put(configType, inventoryItemMap);
				}
			}
		}

		// Fired only after the items are loaded, so listeners receive the arena with its hotbar
		// items in place.
		Bukkit.getPluginManager().callEvent(new ArenaLoadEvent(arena));

		// Every 40 ticks (2 seconds), starting 2 seconds after loading, this reapplies
		// PlayerDisplayer visibility for each displayed player. The task is kept in bukkitTasks,
		// so it is cancelled with the game tasks.
		BukkitTask bukkitTask = new BukkitRunnable()
		{
			public void run()
			{
				for(Player player : getDisplayedPlayers())
				{
					PlayerDisplayer.handleArenaPlayers(player, arena);
				}
			}
		}.runTaskTimer(Main.getInstance(), 40L, 40L);
		bukkitTasks.add(bukkitTask);
	}

	/**
	 * Builds the leaderboard hologram from "StatsHologram", written as "world:x:y:z" with
	 * decimals. It does nothing if the key is missing or stats are disabled, and it returns early
	 * if the world isn't loaded.
	 */
	private void loadStats()
	{
		String statsHologramString = fileConfiguration.getString("StatsHologram");
		if(statsHologramString != null)
		{
			if(Main.getInstance().getStats().isEnabled())
			{
				if(Bukkit.getWorld(statsHologramString.split(":")[0]) == null)
				{
					return;
				}
				Location location = new Location(Bukkit.getWorld(statsHologramString.split(":")[0]), Double.valueOf(statsHologramString.split(":")[1]),
						Double.valueOf(statsHologramString.split(":")[2]), Double.valueOf(statsHologramString.split(":")[3]));
				statsHologram = new Hologram(location);

				Map<Integer, PlayerStats> stats;
				// The top ten rows come keyed by place 1 to 10: endless mode ranks the highest
				// SURVIVED_ROUNDS, normal mode the lowest FASTEST_WIN_TIME.
				if(endlessMode) stats = Main.getInstance().getStatsUtils().getHighestValues(getName(), StatsField.SURVIVED_ROUNDS, 10);
				else stats = Main.getInstance().getStatsUtils().getLowestValues(getName(), StatsField.FASTEST_WIN_TIME, 10);
				List<String> statsHologramLines = new ArrayList<>();
				// Formats a millisecond duration as a clock. With UTC there is no zone offset, so
				// 754000 ms (12 minutes 34 seconds) prints as "00:12:34".
				SimpleDateFormat mClockFormat = new SimpleDateFormat("HH:mm:ss");
				mClockFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				String message = Main.getInstance().getConfiguration().getMessage("StatsHologram.Players");

				// Header lines come first; "%mapName%" in them becomes the arena name.
				List<String> hologramHeader = Main.getInstance().getConfiguration().getMessageList("StatsHologram.Header");
				for(String s : hologramHeader)
				{
					statsHologramLines.add(ChatColor.translateAlternateColorCodes('&', s.replace("%mapName%", getName())));
				}
				// Places with no row are skipped, so if only three players have stats, only lines
				// for places 1 to 3 are added.
				for(int i = 1; i <= 10; i++)
				{
					if(stats.get(i) == null)
					{
						continue;
					}
					PlayerStats playerStats = stats.get(i);
					// A row shows only if its value for the current mode is above 0: a win time in
					// normal mode, a survived round in endless mode.
					if((playerStats.getFastestWinTime() > 0 && !isEndlessMode()) || (isEndlessMode() && playerStats.getSurvivedRounds() > 0))
					{
						// The name comes from the online player first, then the offline record,
						// and falls back to the UUID string. Both "%rounds%" and "%time%" are
						// filled in every mode, so one message text works for either ranking.
						Player player = Bukkit.getPlayer(UUID.fromString(playerStats.getUniqueId()));
						if(player != null)
						{
							if(player.getName() != null)
							{
								statsHologramLines.add(message.replace("%placeId%", String.valueOf(i))
										.replace("%name%", player.getName())
										.replace("%rounds%", String.valueOf(playerStats.getSurvivedRounds()))
										.replace("%time%", mClockFormat.format(playerStats.getFastestWinTime())));
							}
							else
							{
								statsHologramLines.add(message.replace("%placeId%", String.valueOf(i))
										.replace("%name%", player.getUniqueId().toString())
										.replace("%rounds%", String.valueOf(playerStats.getSurvivedRounds()))
										.replace("%time%", mClockFormat.format(playerStats.getFastestWinTime())));
							}
						}
						else
						{
							OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(playerStats.getUniqueId()));
							if(offlinePlayer != null)
							{
								if(offlinePlayer.getName() != null)
								{
									statsHologramLines.add(message.replace("%placeId%", String.valueOf(i))
											.replace("%name%", offlinePlayer.getName())
											.replace("%rounds%", String.valueOf(playerStats.getSurvivedRounds()))
											.replace("%time%", mClockFormat.format(playerStats.getFastestWinTime())));
								}
								else
								{
									statsHologramLines.add(message.replace("%placeId%", String.valueOf(i))
											.replace("%name%", offlinePlayer.getUniqueId().toString())
											.replace("%rounds%", String.valueOf(playerStats.getSurvivedRounds()))
											.replace("%time%", mClockFormat.format(playerStats.getFastestWinTime())));
								}
							}
							else
							{
								statsHologramLines.add(message.replace("%placeId%", String.valueOf(i))
										.replace("%name%", "\u00a7cN/A")
										.replace("%rounds%", String.valueOf(playerStats.getSurvivedRounds()))
										.replace("%time%", mClockFormat.format(playerStats.getFastestWinTime())));
							}
						}
					}
				}
				// Only the header lines were added, so there are no entries to show
				if(statsHologramLines.size() == Main.getInstance().getConfiguration().getMessageList("StatsHologram.Header").size()) statsHologramLines.add("\u00a7cN/A");
				statsHologram.setCleanLines(statsHologramLines);
			}
		}
	}

	/**
	 * Enters the lobby phase: sends the state change event, loads the spawn point, builds the
	 * stats hologram and the spectator menu, then starts the countdown.
	 */
	private void loadLobby()
	{
		gameState = Main.getInstance().getConfiguration().getMessage("State.Lobby");
		Bukkit.getPluginManager().callEvent(new ArenaStateChangeEvent(arena, gameState));
		// "SpawnLocation" is "world:x:y:z:yaw:pitch" with decimals, for example
		// "arena:10.5:64:-3.5:90:0".
		String spawnLocationString = fileConfiguration.getString("SpawnLocation");
		String worldName = spawnLocationString.split(":")[0];
		// The world is loaded or created before getWorld is used to build the Location, so the
		// spawn point gets a real world.
		if(Bukkit.getWorld(worldName) == null) Bukkit.createWorld(new WorldCreator(worldName));
		spawnLocation = new Location(Bukkit.getWorld(worldName), Double.valueOf(spawnLocationString.split(":")[1]),
				Double.valueOf(spawnLocationString.split(":")[2]), Double.valueOf(spawnLocationString.split(":")[3]));
		spawnLocation.setYaw(Float.valueOf(spawnLocationString.split(":")[4]));
		spawnLocation.setPitch(Float.valueOf(spawnLocationString.split(":")[5]));
		// Only in single-arena mode is the spawn world set to time 14000 with the daylight cycle
		// stopped; in multi-arena mode the world's time is left alone.
		if(!Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled"))
		{
			spawnLocation.getWorld().setTime(14000L);
			spawnLocation.getWorld().setGameRuleValue("doDaylightCycle", "false");
		}
		loadStats();
		// The menu starts empty; addPlayer and setAlive add heads to it, while setDead and
		// removePlayer take them out.
		spectatorInventory = Bukkit.createInventory(null, 27, Main.getInstance().getConfiguration().getMessage("Spectator.Teleporter.InventoryName"));
		// Runs once a second after a one-second delay. Trace with lobbyTime 12 and enough players:
		// 12 and 11 show nothing, 10 shows the high title, 9 to 6 only play a sound, 5 and 4 show
		// the medium title, 3 to 1 the low title, and 0 starts the game.
		lobbyTask = new BukkitRunnable()
		{
			// One Title object is reused; only its text changes between the seconds it is sent.
			Title title = new Title();
			// This runnable's own flag, separate from the arena field of the same name. It is true
			// while the minimum is met, so ArenaPreStartEvent fires once per countdown and
			// ArenaPreStopEvent only when a running countdown breaks off.
			boolean started = false;

			public void run()
			{
				// Refreshed every second even with too few players, so "%players%" and "%time%"
				// stay current in the lobby.
				updateScoreboard();
				if(getPlayers().size() >= minPlayers)
				{
					if(!started)
					{
						started = true;
						Bukkit.getPluginManager().callEvent(new ArenaPreStartEvent(arena));
					}
					// Checked before any title, so at zero the game starts with no title for that
					// second. cancel() ends this runnable; startGame also cancels lobbyTask, which
					// is this same task.
					if(lobbyTime == 0)
					{
						startGame();
						this.cancel();
						return;
					}
					// Title timings are in ticks: 5 to fade in, 20 to stay, 5 to fade out, so each
					// number shows for about one second.
					title.setFadeIn(5);
					title.setStay(20);
					title.setFadeOut(5);
					if(lobbyTime == 10)
					{
						title.setTitle(Main.getInstance().getConfiguration().getMessage("GameStartTitlePrefixHigh") + lobbyTime);
						title.sendTimes(getPlayers());
						title.sendTitle(getPlayers());
						sendMessage(Main.getInstance().getConfiguration().getMessage("GameStartCountdown")
								.replace("%time%", Main.getInstance().getConfiguration().getMessage("GameStartChatPrefixHigh") + lobbyTime));
					}
					// Covers only 5 and 4; 3 to 1 are handled next with the low prefix.
					if(lobbyTime <= 5 && lobbyTime > 3)
					{
						title.setTitle(Main.getInstance().getConfiguration().getMessage("GameStartTitlePrefixMedium") + lobbyTime);
						title.sendTimes(getPlayers());
						title.sendTitle(getPlayers());
						sendMessage(Main.getInstance().getConfiguration().getMessage("GameStartCountdown")
								.replace("%time%", Main.getInstance().getConfiguration().getMessage("GameStartChatPrefixMedium") + lobbyTime));
					}
					if(lobbyTime <= 3 && lobbyTime > 0)
					{
						title.setTitle(Main.getInstance().getConfiguration().getMessage("GameStartTitlePrefixLow") + lobbyTime);
						title.sendTimes(getPlayers());
						title.sendTitle(getPlayers());
						sendMessage(Main.getInstance().getConfiguration().getMessage("GameStartCountdown")
								.replace("%time%", Main.getInstance().getConfiguration().getMessage("GameStartChatPrefixLow") + lobbyTime));
					}
					// The countdown sound plays every second from 10 down to 1 at half volume.
					if(lobbyTime <= 10)
					{
						for(Player player : getPlayers())
						{
							player.playSound(player.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("Countdown")), .5F, 1.0F);
						}
					}

					// Fired with the value before it is lowered, so listeners see 12, 11, and so
					// on down to 1.
					Bukkit.getPluginManager().callEvent(new ArenaPreTickEvent(arena, lobbyTime));

					lobbyTime--;
				}
				else
				{
					// Below the minimum: ArenaPreStopEvent fires only if the countdown had begun,
					// and the timer is reset so the next attempt counts from the full time.
					if(started)
					{
						Bukkit.getPluginManager().callEvent(new ArenaPreStopEvent(arena));
					}
					started = false;
					lobbyTime = fullLobbyTime;
				}
			}
		}.runTaskTimer(Main.getInstance(), 20L, 20L);
	}

	/**
	 * Refreshes the scoreboards once a second for the game; in the lobby the countdown task does
	 * this instead.
	 */
	private void runUpdate()
	{
		BukkitTask bukkitTask = new BukkitRunnable()
		{
			public void run()
			{
				updateScoreboard();
			}
		}.runTaskTimer(Main.getInstance(), 0, 20L);
		bukkitTasks.add(bukkitTask);
	}

	/**
	 * Game clock that counts whole seconds into inGameTime, once a second from the start.
	 */
	private void runTime()
	{
		BukkitTask bukkitTask = new BukkitRunnable()
		{
			int hours = 0;
			int minutes = 0;
			int seconds = 0;

			public void run()
			{
				// Reached only after 59 minutes: when minutes is 59 and seconds has hit 60, the
				// clock rolls to the next hour. After 3600 runs the text is "01:00:00".
				if(minutes >= 59 && seconds >= 60)
				{
					hours++;
					minutes = 0;
					seconds = 0;
				}
				if(seconds >= 60)
				{
					seconds = 0;
					minutes++;
				}

				String text = "";
				// Hours appear only from the first full hour, so a 75-second game shows "01:15"
				// and not "00:01:15".
				if(hours > 0)
				{
					if(hours < 10) text += "0" + hours;
					else text += hours;
					text += ":";
				}

				if(minutes < 10) text += "0" + minutes;
				else text += minutes;
				text += ":";

				if(seconds < 10) text += "0" + seconds;
				else text += seconds;
				inGameTime = text;
				// The counter goes up after the text is built, so the first run at tick 0 shows
				// "00:00" and the run one second later shows "00:01".
				seconds++;
			}
		}.runTaskTimer(Main.getInstance(), 0L, 20L);
		bukkitTasks.add(bukkitTask);
	}

	public String getInGameTime()
	{
		// Before the game starts, this returns the lobby countdown seconds as plain text, such as
		// "7".
		if(inGameTime == null)
		{
			return String.valueOf(lobbyTime);
		}

		return inGameTime;
	}

  public int getZombiesLeft() {
    return zombiesLeft;
  }

  // Set the amount of zombies left for the current round.
  // If there are no zombies left of a round, continue with next round.
  public void setZombiesLeft(int zombiesLeft) {
    this.zombiesLeft = zombiesLeft;
    // Only a value of exactly 0 moves on to the next round.
    if (zombiesLeft == 0) {
      nextRound();
    }
  }

  public int getRound() {
    return round;
  }

  // Set to next round.
  public void nextRound() {
    // "Rounds" is read on every call, so updateFile can change the round count during a game.
    int amountOfRounds = fileConfiguration.getInt("Rounds");
    // Arena got finished.
    if (round == amountOfRounds && !isEndlessMode()) {
      // Elapsed milliseconds since startGame, the value compared with each participant's stored
      // best time.
      long time = System.currentTimeMillis() - startTime;
      for (Player player : getPlayers()) {
        // The stored FASTEST_WIN_TIME is replaced only by a smaller value.
        if (time < Main.getInstance().getStatsUtils().getStats(getName(), player.getUniqueId().toString())
            .getFastestWinTime()) {
          Main.getInstance().getStatsUtils().updateStats(getName(), StatsField.FASTEST_WIN_TIME,
              player.getUniqueId().toString(), time);
        }
      }
      // The win event fires first, then endGame. endGame's delayed part shows the win title when
      // round equals Rounds, zombiesLeft is at most 0 and endless mode is off.
      Bukkit.getPluginManager().callEvent(new ArenaWinEvent(arena));
      endGame();
      return;
    }
    // Carries the old and the new round number; it fires before revivals, rewards and door
    // unlocks.
    Bukkit.getPluginManager().callEvent(new ArenaUpdateRoundEvent(arena, round, round + 1));
    // Set every player back to alive.
    for (Player player : getPlayers()) {
      // Downed and dead participants return at the spawn point. A downed player's revive status is
      // reset first; setAlive then gives back the stored inventory.
      if (isDead(player) || isRevivedPlayer(player)) {
        if (isRevivedPlayer(player)) {
          this.revivePlayers.get(player).resetStatus();
        }
        setAlive(player);
        Bukkit.getPluginManager().callEvent(new ArenaPlayerRespawnEvent(player, arena));
        player.teleport(spawnLocation);
      }
    }
    // Start rewards if enabled.
    if (Main.getInstance().getConfig().getBoolean("Rewards.Enabled")) {
      // Rewards are keyed by the round just finished, because round is raised only afterwards:
      // finishing round 3 runs the commands under "Rewards.Rounds.3" once for each participant.
      List<String> commands = Main.getInstance().getConfig().getStringList("Rewards.Rounds." + round);
      for (Player player : getPlayers()) {
        for (String command : commands) {
          Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
        }
      }
    }
    round += 1;
    // Doors whose "UnlockedRound" matches the new round open for free; the player is null, so no
    // gold is taken. A door without the key is never opened this way.
    for (String name : doorLocations.keySet()) {
      if (fileConfiguration.getString("Door." + name + ".UnlockedRound") != null) {
        if (fileConfiguration.getInt("Door." + name + ".UnlockedRound") == round) {
          unlockDoor(null, name);
        }
      }
    }
    // Reached only in endless mode, because normal mode ended above when round equalled Rounds.
    // Each count is the default plus one multiplicator per extra round: with Rounds 10 and round
    // 12, the extra rounds are 2, so a default of 5 and a multiplicator of 3 give 5 + 2 × 3 = 11.
    if (round > amountOfRounds) {
      normalZombies = fileConfiguration.getInt("EndlessMode.Default.NormalZombie");
      normalStrongZombies = fileConfiguration.getInt("EndlessMode.Default.NormalStrongZombie");
      normalProtectedZombies = fileConfiguration.getInt("EndlessMode.Default.NormalProtectedZombie");
      pigZombies = fileConfiguration.getInt("EndlessMode.Default.PigZombie");
      tntZombies = fileConfiguration.getInt("EndlessMode.Default.TNTZombie");
      empoweredZombies = fileConfiguration.getInt("EndlessMode.Default.EmpoweredZombie");
      ironZombies = fileConfiguration.getInt("EndlessMode.Default.IronZombie");
      ironProtectedZombies = fileConfiguration.getInt("EndlessMode.Default.IronProtectedZombie");
      glowingZombies = fileConfiguration.getInt("EndlessMode.Default.GlowingZombie");
      magmaZombies = fileConfiguration.getInt("EndlessMode.Default.MagmaZombie");
      guardianZombies = fileConfiguration.getInt("EndlessMode.Default.GuardianZombie");
      skeletons = fileConfiguration.getInt("EndlessMode.Default.Skeleton");
      wolfes = fileConfiguration.getInt("EndlessMode.Default.Wolf");
      endermites = fileConfiguration.getInt("EndlessMode.Default.Endermite");
      blazes = fileConfiguration.getInt("EndlessMode.Default.Blaze");
      witches = fileConfiguration.getInt("EndlessMode.Default.Witch");
      caveSpiders = fileConfiguration.getInt("EndlessMode.Default.CaveSpider");
      spiders = fileConfiguration.getInt("EndlessMode.Default.Spider");
      witherZombies = fileConfiguration.getInt("EndlessMode.Default.WitherZombie");
      slimeZombies = fileConfiguration.getInt("EndlessMode.Default.SlimeZombie");
      infernos = fileConfiguration.getInt("EndlessMode.Default.Inferno");
      bombies = fileConfiguration.getInt("EndlessMode.Default.Bombie");
      theBroodmothers = fileConfiguration.getInt("EndlessMode.Default.TheBroodmother");
      kingSlimes = fileConfiguration.getInt("EndlessMode.Default.KingSlime");
      kingWithers = fileConfiguration.getInt("EndlessMode.Default.KingWither");
      herobrines = fileConfiguration.getInt("EndlessMode.Default.Herobrine");
      int inc = round - amountOfRounds;
      // Adding the multiplicator once per extra round is the same as multiplying it by the number
      // of extra rounds.
      for (int i = 1; i <= inc; i++) {
        normalZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.NormalZombie");
        normalStrongZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.NormalStrongZombie");
        normalProtectedZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.NormalProtectedZombie");
        pigZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.PigZombie");
        tntZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.TNTZombie");
        empoweredZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.EmpoweredZombie");
        ironZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.IronZombie");
        ironProtectedZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.IronProtectedZombie");
        glowingZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.GlowingZombie");
        magmaZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.MagmaZombie");
        guardianZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.GuardianZombie");
        skeletons += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Skeleton");
        wolfes += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Wolf");
        endermites += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Endermite");
        blazes += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Blaze");
        witches += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Witch");
        caveSpiders += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.CaveSpider");
        spiders += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Spider");
        witherZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.WitherZombie");
        slimeZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.SlimeZombie");
        infernos += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Inferno");
        bombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Bombie");
        theBroodmothers += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.TheBroodmother");
        kingSlimes += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.KingSlime");
        kingWithers += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.KingWither");
        herobrines += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Herobrine");
      }
    } else {
      // Counts come straight from this round's section, and any missing key counts as 0.
      normalZombies = fileConfiguration.getInt("Round." + round + ".Entities.NormalZombie");
      normalStrongZombies = fileConfiguration.getInt("Round." + round + ".Entities.NormalStrongZombie");
      normalProtectedZombies = fileConfiguration.getInt("Round." + round + ".Entities.NormalProtectedZombie");
      pigZombies = fileConfiguration.getInt("Round." + round + ".Entities.PigZombie");
      tntZombies = fileConfiguration.getInt("Round." + round + ".Entities.TNTZombie");
      empoweredZombies = fileConfiguration.getInt("Round." + round + ".Entities.EmpoweredZombie");
      ironZombies = fileConfiguration.getInt("Round." + round + ".Entities.IronZombie");
      ironProtectedZombies = fileConfiguration.getInt("Round." + round + ".Entities.IronProtectedZombie");
      glowingZombies = fileConfiguration.getInt("Round." + round + ".Entities.GlowingZombie");
      magmaZombies = fileConfiguration.getInt("Round." + round + ".Entities.MagmaZombie");
      guardianZombies = fileConfiguration.getInt("Round." + round + ".Entities.GuardianZombie");
      skeletons = fileConfiguration.getInt("Round." + round + ".Entities.Skeleton");
      wolfes = fileConfiguration.getInt("Round." + round + ".Entities.Wolf");
      endermites = fileConfiguration.getInt("Round." + round + ".Entities.Endermite");
      blazes = fileConfiguration.getInt("Round." + round + ".Entities.Blaze");
      witches = fileConfiguration.getInt("Round." + round + ".Entities.Witch");
      caveSpiders = fileConfiguration.getInt("Round." + round + ".Entities.CaveSpider");
      spiders = fileConfiguration.getInt("Round." + round + ".Entities.Spider");
      witherZombies = fileConfiguration.getInt("Round." + round + ".Entities.WitherZombie");
      slimeZombies = fileConfiguration.getInt("Round." + round + ".Entities.SlimeZombie");
      infernos = fileConfiguration.getInt("Round." + round + ".Entities.Inferno");
      bombies = fileConfiguration.getInt("Round." + round + ".Entities.Bombie");
      theBroodmothers = fileConfiguration.getInt("Round." + round + ".Entities.TheBroodmother");
      kingSlimes = fileConfiguration.getInt("Round." + round + ".Entities.KingSlime");
      kingWithers = fileConfiguration.getInt("Round." + round + ".Entities.KingWither");
      herobrines = fileConfiguration.getInt("Round." + round + ".Entities.Herobrine");
    }
    // The round's total of mobs to spawn across all 26 types; it is what "%zombies%" shows.
    zombiesLeft = normalZombies + normalStrongZombies + normalProtectedZombies + pigZombies + tntZombies
        + empoweredZombies + ironZombies + ironProtectedZombies + glowingZombies + magmaZombies + guardianZombies
        + skeletons + wolfes + endermites + blazes + witches + caveSpiders + spiders + witherZombies + slimeZombies
        + infernos + bombies + theBroodmothers + kingWithers + kingSlimes + herobrines;
    // The "Round" message with "%round%" filled in becomes both the scoreboard "%state%" and the
    // title shown to displayed players for 50 ticks.
    state = Main.getInstance().getConfiguration().getMessage("Round").replace("%round%",
        String.valueOf(round));
    Title title = new Title();
    title.setTitle(state);
    title.setFadeIn(5);
    title.setStay(50);
    title.setFadeOut(5);
    title.sendTimes(getDisplayedPlayers());
    title.sendTitle(getDisplayedPlayers());
  }

    /**
     * Main starting method
     */
    public void startGame() {
        // A second call does nothing, so the lobby countdown and any other caller can't start the
        // game twice.
        if (hasStarted()) {
            return;
        }

        // Fired before any state changes, so listeners still see the arena as it was in the lobby.
        Bukkit.getPluginManager().callEvent(new ArenaStartEvent(arena));

        // Stops the countdown task even when the game was started from somewhere other than the
        // countdown.
        lobbyTask.cancel();

        // Start of the clock used for FASTEST_WIN_TIME when the last round is won.
        startTime = System.currentTimeMillis();

        gameState = Main.getInstance().getConfiguration().getMessage("State.InGame");
        Bukkit.getPluginManager().callEvent(new ArenaStateChangeEvent(arena, gameState));
        // round is still 0 here; nextRound at the end of this method raises it to 1 and sets state
        // again.
        state = Main.getInstance().getConfiguration().getMessage("Round").replace("%round%", String.valueOf(round));
        // Set right away so the in-game scoreboard has a time before the first tick of the clock
        // task.
        inGameTime = "00:00";
        runTime();
        runUpdate();
        // Set before the scoreboards are applied below, so applyScoreboard builds the in-game
        // layout.
        started = true;
        inGame = true;

        /* -- Hologram Start -- */
        ConfigurationSection configurationSectionHolograms = fileConfiguration.getConfigurationSection("QuavaVan.Position");
        // The van hologram gets one QuavaVanLocation per key under "QuavaVan.Position" before its
        // locations and holograms are loaded.
        quavaVanHologram = new QuavaVanHologram(this);

        // The QuavaVan.Position section is optional. Without it no chest locations are added,
        // but loading still runs on the empty hologram.
        if (configurationSectionHolograms != null) {
            for (String key : configurationSectionHolograms.getKeys(false)) {
                quavaVanHologram.addLocation(new QuavaVanLocation(this, key));
            }
        }

        quavaVanHologram.loadQuavaVanLocations();
        quavaVanHologram.loadHolograms(quavaVanHologram.getCurrentQuavaVanLocation());

        /* -- Hologram End -- */

        for (Player player : getPlayers()) {
            // Gives each participant a new in-game scoreboard in place of the lobby one.
            applyScoreboard(player);
        }

        // Gives every participant their kit, starting gold, effects and per-player holograms, and
        // marks them alive.
        loadPlayerSettings(getPlayers());

        // "DefaultSpawners" entries are "world:x:y:z" with whole numbers, unlike the decimal spawn
        // point.
        List<Location> defaultSpawners = new ArrayList<>();
        for (String defaultSpawner : fileConfiguration.getStringList("DefaultSpawners")) {
            defaultSpawners.add(new Location(Bukkit.getWorld(defaultSpawner.split(":")[0]), Integer.valueOf(defaultSpawner.split(":")[1]), Integer.valueOf(defaultSpawner.split(":")[2]), Integer.valueOf(defaultSpawner.split(":")[3])));
        }
        if (!defaultSpawners.isEmpty()) {
            // Stored under the null key, so the spawn task uses these spawners from round 1 before
            // any door opens.
            unlockedDoorSpawners.put(null, defaultSpawners);
        }

        // First door pass: stores each door's blocks and shows its price hologram. The hologram
        // location is "world:x:y:z:yaw:pitch".
        if (fileConfiguration.getConfigurationSection("Door") != null) {
            Set<String> keys = fileConfiguration.getConfigurationSection("Door").getKeys(false);

            for (String key : keys) {
                String pos1LocationString = fileConfiguration.getString("Door." + key + ".Pos1");
                String pos2LocationString = fileConfiguration.getString("Door." + key + ".Pos2");
                String hologramLocationString = fileConfiguration.getString("Door." + key + ".Hologram");
                int gold = fileConfiguration.getInt("Door." + key + ".Gold");

                // Pos1 and Pos2 use the same whole-number "world:x:y:z" format.
                List<Location> blocks = LocationUtils.getBlocks(new Location(Bukkit.getWorld(pos1LocationString.split(":")[0]), Integer.valueOf(pos1LocationString.split(":")[1]), Integer.valueOf(pos1LocationString.split(":")[2]), Integer.valueOf(pos1LocationString.split(":")[3])), new Location(Bukkit.getWorld(pos2LocationString.split(":")[0]), Integer.valueOf(pos2LocationString.split(":")[1]), Integer.valueOf(pos2LocationString.split(":")[2]), Integer.valueOf(pos2LocationString.split(":")[3])));
                doorLocations.put(key, blocks);

                /* -- Hologram -- */

                Location hologramLocation = new Location(Bukkit.getWorld(hologramLocationString.split(":")[0]), Double.valueOf(hologramLocationString.split(":")[1]), Double.valueOf(hologramLocationString.split(":")[2]), Double.valueOf(hologramLocationString.split(":")[3]));
                hologramLocation.setYaw(Float.valueOf(hologramLocationString.split(":")[4]));
                hologramLocation.setPitch(Float.valueOf(hologramLocationString.split(":")[5]));

                List<String> doorLines = new ArrayList<>();

                for (String message : Main.getInstance().getConfiguration().getMessageList("DoorHologram")) {
                    // The shown name is the "FakeName" or else the key with underscores as spaces,
                    // so "Main_Hall" shows as "Main Hall"; getRequiredGold turns the spaces back
                    // into underscores.
                    doorLines.add(ChatColor.translateAlternateColorCodes('&', message.replace("%doorName%", getFakeName(key).replace("_", " ")).replace("%gold%", String.valueOf(gold))));
                }

                Hologram hologram = new Hologram(hologramLocation, doorLines.toArray(new String[doorLines.size()]));
                hologram.show(this);

                doorHolograms.put(key, hologram);
            }
        }

        // Second pass, run after every door hologram exists, so names in each "Doors" list can be
        // matched against doorHolograms. Names with no hologram are left out.
        if (fileConfiguration.getConfigurationSection("Door") != null) {
            for (String key : fileConfiguration.getConfigurationSection("Door").getKeys(false)) {
                String doors = fileConfiguration.getString("Door." + key + ".Doors");

                if (doors != null) {
                    // The split doesn't trim, so "A,B" matches both doors while "A, B" looks for a
                    // door named " B".
                    String[] splits = doors.split(",");

                    List<Hologram> holograms = new ArrayList<>();
                    for (String doorName : splits) {
                        if (doorHolograms.containsKey(doorName)) {
                            holograms.add(doorHolograms.get(doorName));
                        }
                    }

                    connectedDoors.put(key, holograms);
                }
            }
        }

        // Each window has three regions: the board blocks, the area where mobs break in, and the
        // area where players stand to repair.
        if (fileConfiguration.getConfigurationSection("Window") != null) {
            Set<String> keys = fileConfiguration.getConfigurationSection("Window").getKeys(false);

            for (String key : keys) {
                String blockPos1LocationString = fileConfiguration.getString("Window." + key + ".Block.Pos1");
                String blockPos2LocationString = fileConfiguration.getString("Window." + key + ".Block.Pos2");
                List<Location> blocks = LocationUtils.getBlocks(new Location(Bukkit.getWorld(blockPos1LocationString.split(":")[0]), Integer.valueOf(blockPos1LocationString.split(":")[1]), Integer.valueOf(blockPos1LocationString.split(":")[2]), Integer.valueOf(blockPos1LocationString.split(":")[3])), new Location(Bukkit.getWorld(blockPos2LocationString.split(":")[0]), Integer.valueOf(blockPos2LocationString.split(":")[1]), Integer.valueOf(blockPos2LocationString.split(":")[2]), Integer.valueOf(blockPos2LocationString.split(":")[3])));
                windowBlockLocations.put(key, blocks);

                /* -- Zombie -- */

                String zombiePos1LocationString = fileConfiguration.getString("Window." + key + ".Zombie.Pos1");
                String zombiePos2LocationString = fileConfiguration.getString("Window." + key + ".Zombie.Pos2");
                List<Location> nearbyLocations = LocationUtils.getBlocks(new Location(Bukkit.getWorld(zombiePos1LocationString.split(":")[0]), Integer.valueOf(zombiePos1LocationString.split(":")[1]), Integer.valueOf(zombiePos1LocationString.split(":")[2]), Integer.valueOf(zombiePos1LocationString.split(":")[3])), new Location(Bukkit.getWorld(zombiePos2LocationString.split(":")[0]), Integer.valueOf(zombiePos2LocationString.split(":")[1]), Integer.valueOf(zombiePos2LocationString.split(":")[2]), Integer.valueOf(zombiePos2LocationString.split(":")[3])));
                windowZombieLocations.put(key, nearbyLocations);

                /* -- Player -- */

                String playerPos1LocationString = fileConfiguration.getString("Window." + key + ".Player.Pos1");
                String playerPos2LocationString = fileConfiguration.getString("Window." + key + ".Player.Pos2");
                List<Location> nearPlayerLocations = LocationUtils.getBlocks(new Location(Bukkit.getWorld(playerPos1LocationString.split(":")[0]), Integer.valueOf(playerPos1LocationString.split(":")[1]), Integer.valueOf(playerPos1LocationString.split(":")[2]), Integer.valueOf(playerPos1LocationString.split(":")[3])), new Location(Bukkit.getWorld(playerPos2LocationString.split(":")[0]), Integer.valueOf(playerPos2LocationString.split(":")[1]), Integer.valueOf(playerPos2LocationString.split(":")[2]), Integer.valueOf(playerPos2LocationString.split(":")[3])));
                windowPlayerLocations.put(key, nearPlayerLocations);
            }
        }

        // Each spawner is tied to the board blocks of its window. A spawner not listed here is
        // never used by the spawn task.
        if (fileConfiguration.getConfigurationSection("Spawner") != null) {
            Set<String> keys = fileConfiguration.getConfigurationSection("Spawner").getKeys(false);

            for (String key : keys) {
                String window = fileConfiguration.getString("Spawner." + key + ".Window");
                String positionLocationString = fileConfiguration.getString("Spawner." + key + ".Position");
                Location location = new Location(Bukkit.getWorld(positionLocationString.split(":")[0]), Integer.valueOf(positionLocationString.split(":")[1]), Integer.valueOf(positionLocationString.split(":")[2]), Integer.valueOf(positionLocationString.split(":")[3]));
                connectedLocations.put(location, getWindowBlockLocations(window));
            }
        }


        BukkitTask bossbarDisplayTask;
        {
            // Shows the active Insta Kill and Double Gold powerups with their time left on the
            // display bar of every displayed player.
            bossbarDisplayTask = new BukkitRunnable() {

                // Powerup states from the previous run, used to notice the moment a powerup ends.
                private boolean oldInstaKillActive = false, oldDoubleGoldActive = false;

                @Override
                public void run() {
                    boolean instaKill = Main.getInstance().getPowerupHandler().isActive(arena, PowerupType.INSTA_KILL), doubleGold = Main.getInstance().getPowerupHandler().isActive(arena, PowerupType.DOUBLE_GOLD);

                    // When either powerup has just ended, the bar is removed once; if the other
                    // one is still active, it is sent again below with only that powerup.
                    if ((oldInstaKillActive && !instaKill) || (oldDoubleGoldActive && !doubleGold)) {
                        for (Player player : getDisplayedPlayers()) {
                            Main.getInstance().getDisplayBar().removeBar(player);
                        }
                    }

                    oldInstaKillActive = instaKill;
                    oldDoubleGoldActive = doubleGold;

                    if (!instaKill && !doubleGold) return;

                    // Both active: the two bar texts are joined with a grey "|" and the method
                    // returns, so neither single-powerup branch also runs.
                    if (instaKill && doubleGold) {
                        for (Player player : getDisplayedPlayers()) {
                            Main.getInstance().getDisplayBar().sendBar(player, Main.getInstance().getConfiguration().getMessage("Powerups.INSTA_KILL.BarTag").replace("%instaKillDuration%", Main.getInstance().getPowerupHandler().getTimeLeft(arena, PowerupType.INSTA_KILL)) + " §8| " + Main.getInstance().getConfiguration().getMessage("Powerups.DOUBLE_GOLD.BarTag").replace("%doubleGoldDuration%", Main.getInstance().getPowerupHandler().getTimeLeft(arena, PowerupType.DOUBLE_GOLD)));
                        }
                        return;
                    }

                    if (instaKill) {
                        for (Player player : getDisplayedPlayers()) {
                            Main.getInstance().getDisplayBar().sendBar(player, Main.getInstance().getConfiguration().getMessage("Powerups.INSTA_KILL.BarTag").replace("%instaKillDuration%", Main.getInstance().getPowerupHandler().getTimeLeft(arena, PowerupType.INSTA_KILL)));
                        }
                        return;
                    }

                    if (doubleGold) {
                        for (Player player : getDisplayedPlayers()) {
                            Main.getInstance().getDisplayBar().sendBar(player, Main.getInstance().getConfiguration().getMessage("Powerups.DOUBLE_GOLD.BarTag").replace("%doubleGoldDuration%", Main.getInstance().getPowerupHandler().getTimeLeft(arena, PowerupType.DOUBLE_GOLD)));
                        }
                    }
                }

            }.runTaskTimer(Main.getInstance(), 0L, 0L);
            bukkitTasks.add(bossbarDisplayTask);
        }

        // Runs every 2 ticks (0.1 seconds at 20 ticks per second), so each time value below drops
        // by 0.1 per run.
        BukkitTask reviveCheckTask = new BukkitRunnable() {

            @Override
            public void run() {
                List<Player> players = new ArrayList<>();
                // Copies the keys because the RevivePlayer calls below may change revivePlayers
                // while the loop runs.
                players.addAll(revivePlayers.keySet());

                for (Player player : players) {
                    RevivePlayer revivePlayer = revivePlayers.get(player);

                    // A downed player who left their invisible armor stand is put back on it, as
                    // long as the stand still exists.
                    if (!player.isInsideVehicle()) {
                        ArmorStand invisibleArmorStand = revivePlayer.getInvisibleArmorStand();

                        if (invisibleArmorStand != null) {
                            if (invisibleArmorStand.isValid()) {
                                invisibleArmorStand.setPassenger(player);
                            }
                        }
                    }

                    Player reviver = null;

                    // The reviver is the closest standing participant who is sneaking and not
                    // downed, within a 2.5-block box around the downed player; distances are
                    // compared squared, which gives the same order.
                    for (Entity entity : revivePlayer.getLocation().getWorld().getNearbyEntities(revivePlayer.getLocation(), 2.5, 2.5, 2.5)) {
                        if (entity instanceof Player) {
                            Player p = (Player) entity;

                            if (isAlive(p) && p.isSneaking() && !isRevivedPlayer(p)) {
                                if (reviver == null) {
                                    reviver = p;
                                } else {
                                    if (p.getLocation().distanceSquared(revivePlayer.getLocation()) < reviver.getLocation().distanceSquared(revivePlayer.getLocation())) {
                                        reviver = p;
                                    }
                                }
                            }
                        }
                    }

                    if (revivePlayer != null) {
                        if (reviver != null) {
                            // The FAST_REVIVE perk caps the remaining sneak time at 0.5 before
                            // this run's step, so such a revive takes at most about 0.5 seconds.
                            if (Main.getInstance().getPerkHandler().hasPerk(reviver, PerkType.FAST_REVIVE)) {
                                if (revivePlayer.getSneakTime() > 0.5) {
                                    revivePlayer.setSneakTime(reviver, 0.5);
                                }
                            }

                            // One 0.1 step per 2 ticks, so a sneak time of 3.0 needs 30 runs, or 3
                            // seconds, of steady sneaking.
                            revivePlayer.setSneakTime(reviver, revivePlayer.getSneakTime() - 0.1);
                        } else {
                            // With no reviver in range, the downed player's own revive time runs
                            // down by the same 0.1 per run.
                            revivePlayer.setReviveTime(revivePlayer.getReviveTime() - 0.1);
                        }
                    }
                }
            }

        }.runTaskTimer(Main.getInstance(), 2, 2);
        bukkitTasks.add(reviveCheckTask);

        BukkitTask explosionCheckTask;
        {
            // Every 80 ticks (4 seconds), each zombie with "Bombie" metadata in any loaded world
            // explodes with power 2.0; the two false arguments mean no fire and no broken blocks.
            explosionCheckTask = new BukkitRunnable() {

                @Override
                public void run() {
                    for (World world : Bukkit.getWorlds()) {
                        for (Zombie zombie : world.getEntitiesByClass(Zombie.class)) {
                            if (zombie.hasMetadata("Bombie")) {
                                zombie.getWorld().createExplosion(zombie.getLocation().getX(), zombie.getLocation().getY(), zombie.getLocation().getZ(), 2.0F, false, false);
                            }
                        }
                    }
                }

            }.runTaskTimer(Main.getInstance(), 80L, 80L);
            bukkitTasks.add(explosionCheckTask);
        }

        BukkitTask infernoFireTask;
        {
            // Every 5 ticks, each Inferno in any loaded world leaves fake fire at its feet if that
            // block is air and not already burning.
            infernoFireTask = new BukkitRunnable() {

                @Override
                public void run() {
                    for (World world : Bukkit.getWorlds()) {
                        for (Zombie zombie : world.getEntitiesByClass(Zombie.class)) {
                            if (zombie.hasMetadata("Inferno")) {
                                // The fire is sent only to displayed players with sendBlockChange,
                                // so on the server the block stays AIR, and the saved boards and
                                // door blocks in oldMaterialData are left as they are.
                                if (!resetFireLocations.containsKey(zombie.getLocation().getBlock().getLocation())) {
                                    if (zombie.getLocation().getBlock().getType() == Material.AIR) {
                                        for (Player player : getDisplayedPlayers()) {
                                            player.sendBlockChange(zombie.getLocation().getBlock().getLocation(), Material.FIRE, (byte) 0);
                                        }
                                        // Each fake fire lasts 5000 ms; the check task below then
                                        // resends the real block.
                                        resetFireLocations.put(zombie.getLocation().getBlock().getLocation(), System.currentTimeMillis() + 5000);
                                    }
                                }
                            }
                        }
                    }
                }

            }.runTaskTimer(Main.getInstance(), 5L, 5L);
            bukkitTasks.add(infernoFireTask);
        }

        BukkitTask infernoCheckTask;
        {
            // Once a second, expired fake fire is cleared, and any player within one block of
            // remaining fire who is alive in an arena is set burning.
            infernoCheckTask = new BukkitRunnable() {

                @Override
                public void run() {
                    // Iterates over a copy of the keys so entries can be removed inside the loop.
                    for (Location location : new ArrayList<>(resetFireLocations.keySet())) {
                        if (System.currentTimeMillis() > resetFireLocations.get(location)) {
                            // The clients get the block the server has there now, such as a
                            // window board repaired while the fire burnt.
                            for (Player player : getDisplayedPlayers()) {
                                player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                            }
                            resetFireLocations.remove(location);
                        }
                    }

                    for (Location location : resetFireLocations.keySet()) {
                        for (Entity entity : location.getWorld().getNearbyEntities(location, 1, 1, 1)) {
                            if (entity instanceof Player) {
                                Player player = (Player) entity;

                                GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(player);

                                if (gameArena == null) {
                                    continue;
                                }

                                if (gameArena.isAlive(player)) {
                                    // 140 ticks is 7 seconds of burning, so a player standing in
                                    // the fire keeps burning.
                                    player.setFireTicks(140);
                                }
                            }
                        }
                    }
                }

            }.runTaskTimer(Main.getInstance(), 20L, 20L);
            bukkitTasks.add(infernoCheckTask);
        }

        BukkitTask windowTask;
        {
            // Every 30 ticks (1.5 seconds): a sneaking player at a broken window starts a repair,
            // a standing one gets a hint, and each active repair restores one board.
            windowTask = new BukkitRunnable() {

                @Override
                public void run() {
                    for (Player player : getPlayers()) {
                        // Downed, dead and already repairing players are skipped; active repairs
                        // are handled in the second loop below.
                        if (isRevivedPlayer(player) || isDead(player) || isRepairing(player)) continue;

                        if (player.isSneaking()) {
                            repairWindow(player);
                        } else {
                            sendRepairWindowInformation(player);
                        }
                    }

                    List<Player> playerToRemove = new ArrayList<>();

                    // Iterates over a copy because stopRepairWindow removes players from
                    // repairingWindows during the loop.
                    for (Player player : new ArrayList<>(repairingWindows.keySet())) {
                        if (repairingWindows.containsKey(player)) {
                            String windowName = repairingWindows.get(player);
                            List<Location> windowPlayerLocations = getWindowPlayerLocations(windowName);

                            boolean inNearby = false;
                            // The player must still stand on one of the window's repair blocks, or
                            // the repair stops.
                            for (Location windowPlayerBoardLocation : windowPlayerLocations) {
                                if (!inNearby) {
                                    inNearby = LocationUtils.isSimilar(windowPlayerBoardLocation, player.getLocation());
                                }
                            }

                            if (!inNearby) {
                                if (Main.getInstance().getConfiguration().getGameArena(player) != null) {
                                    if (Main.getInstance().getConfiguration().getGameArena(player).stopRepairWindow(player)) {
                                        player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepairStopped"));
                                    }
                                    windowName = null; // Continue
                                }
                            }

                            if (windowName != null) {
                                // An enemy within 2 blocks pauses the repair for this run only;
                                // the player stays in repairingWindows and tries again next run.
                                if (EntityUtils.isNearbyEnemy(player.getLocation(), 2)) {
                                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepairFailed"));
                                    continue;
                                }

                                List<Location> windowBlockLocations = getWindowBlockLocations(windowName);

                                boolean windowIsRepaired = true;
                                boolean alreadyRepairedABoard = false;

                                // Restores at most one board per run: the first empty block (air,
                                // or a barrier when "Window.BarrierWall" is on) that has saved
                                // data. For a window with two broken boards, this takes two runs
                                // (3 seconds) and pays "Gold.RepairWindow" twice.
                                for (int i = 0; i < windowBlockLocations.size(); i++) {
                                    Location windowBlockLocation = windowBlockLocations.get(i);

                                    if ((windowBlockLocation.getBlock().getType() == Material.AIR && !alreadyRepairedABoard) || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && windowBlockLocation.getBlock().getType() == Material.BARRIER && !alreadyRepairedABoard)) {
                                        MaterialData materialData = oldMaterialData.get(windowBlockLocation);
                                        if (materialData != null) {
                                            windowBlockLocation.getBlock().setTypeIdAndData(materialData.getItemTypeId(), materialData.getData(), true);

                                            // In barrier mode, each remaining air block of the
                                            // window whose block below is also part of the window
                                            // becomes a barrier again.
                                            if (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall")) {
                                                for (Location w : windowBlockLocations) {
                                                    if (w.getBlock().getType() == Material.AIR) {
                                                        if (windowBlockLocations.contains(w.getBlock().getRelative(BlockFace.DOWN).getLocation())) {
                                                            w.getBlock().setType(Material.BARRIER, true);
                                                        }
                                                    }
                                                }
                                            }

                                            windowBlockLocation.getWorld().playSound(windowBlockLocation, Sound.valueOf(Main.getInstance().getConfiguration().getSound("RepairWindow")), 1, 1);
                                            addGold(player, getFileConfiguration().getInt("Gold.RepairWindow"));
                                            alreadyRepairedABoard = true;
                                            // The saved data is dropped once the board is back, so
                                            // repair() at the end of the game leaves that block
                                            // alone.
                                            oldMaterialData.remove(windowBlockLocation);
                                        }
                                    }

                                    // Any board still empty, including one restored later in this
                                    // same loop, decides whether the window counts as repaired
                                    // after this run.
                                    if (windowBlockLocation.getBlock().getType() == Material.AIR || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && windowBlockLocation.getBlock().getType() == Material.BARRIER)) {
                                        windowIsRepaired = false;
                                    }
                                }

                                if (windowIsRepaired) {
                                    player.getWorld().playSound(player.getLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("RepairedWindow")), 1, 4);
                                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepaired"));
                                    // Players are removed after the loop so they stay registered
                                    // until the whole pass is done.
                                    playerToRemove.add(player);
                                }
                            }
                        }
                    }

                    for (Player player : playerToRemove) {
                        if (repairingWindows.containsKey(player)) {
                            repairingWindows.remove(player);
                        }
                    }
                }

            }.runTaskTimer(Main.getInstance(), 30L, 30L);
            bukkitTasks.add(windowTask);
        }

        BukkitTask windowBreakTask;
        {
            // Every 40 ticks (2 seconds), each window with an arena mob near its mob area loses
            // one board.
            windowBreakTask = new BukkitRunnable() {

                @Override
                public void run() {
                    for (String windowName : getWindowNames()) {
                        List<Location> windowZombieLocations = getWindowZombieLocations(windowName);

                        boolean near = false;
                        for (Location location : windowZombieLocations) {
                            for (Entity entity : location.getWorld().getNearbyEntities(location, 1, 1, 1)) {
                                // Only entities with "Zombies" metadata count, which the spawn
                                // task gives to every mob it spawns except the guardian riders.
                                if (entity.hasMetadata("Zombies")) {
                                    near = true;
                                }
                            }
                        }

                        if (near) {
                            List<Location> windowBlocks = getWindowBlockLocations(windowName);

                            boolean alreadyBrokeABoard = false;

                            for (int i = 0; i < windowBlocks.size(); i++) {
                                Location windowBlockLocation = windowBlocks.get(i);

                                // A board is any block that isn't air; in barrier mode, barriers
                                // don't count as boards either. Only the first board found breaks
                                // in each run.
                                if ((!Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && windowBlockLocation.getBlock().getType() != Material.AIR && !alreadyBrokeABoard) || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && windowBlockLocation.getBlock().getType() != Material.BARRIER && windowBlockLocation.getBlock().getType() != Material.AIR && !alreadyBrokeABoard)) {
                                    // The board's data is saved before removal so the repair task
                                    // and repair() can put it back.
                                    oldMaterialData.put(windowBlockLocation, windowBlockLocation.getBlock().getState().getData().clone());

                                    // A board with another window block below it becomes a barrier
                                    // in barrier mode, while the lowest row always becomes air. In
                                    // a window three blocks high, the top two become barriers and
                                    // the bottom one air.
                                    if (windowBlocks.contains(windowBlockLocation.getBlock().getRelative(BlockFace.DOWN).getLocation())) {
                                        windowBlockLocation.getBlock().setType(Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") ? Material.BARRIER : Material.AIR);
                                    } else {
                                        windowBlockLocation.getBlock().setType(Material.AIR);
                                    }

                                    windowBlockLocation.getWorld().playSound(windowBlockLocation, Sound.valueOf(Main.getInstance().getConfiguration().getSound("BreakWindow")), 1, 1);
                                    alreadyBrokeABoard = true;
                                }
                            }

                            // With no board left to break, the barriers are cleared, so the window
                            // is fully open.
                            if (!alreadyBrokeABoard && Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall")) {
                                for (Location windowBlockLocation : windowBlocks) {
                                    if (windowBlockLocation.getBlock().getType() == Material.BARRIER) {
                                        windowBlockLocation.getBlock().setType(Material.AIR);
                                    }
                                }
                            }
                        }
                    }
                }

            }.runTaskTimer(Main.getInstance(), 40, 40);
            bukkitTasks.add(windowBreakTask);
        }

        // First run after 50 ticks, then every 150 ticks (7.5 seconds). Each active spawner with a
        // window spawns at most one mob per run.
        BukkitTask spawnTask = new BukkitRunnable() {

            @Override
            public void run() {
                // Joins every unlocked spawner list, the default list under the null key included,
                // into one pool.
                Collection<List<Location>> locations = unlockedDoorSpawners.values();

                List<Location> spawnLocations = new ArrayList<>();
                for (List<Location> locationList : locations) {
                    if (locationList == null) continue;
                    spawnLocations.addAll(locationList);
                }

                List<Location> defaultBossSpawns = new ArrayList<>();
                // "BossSpawns.Default" entries are "world:x:y:z" with decimals; bosses use them
                // when their own type has no list.
                for (String bossSpawn : fileConfiguration.getStringList("BossSpawns.Default")) {
                    World world = Bukkit.getWorld(bossSpawn.split(":")[0]);
                    double x = Double.valueOf(bossSpawn.split(":")[1]);
                    double y = Double.valueOf(bossSpawn.split(":")[2]);
                    double z = Double.valueOf(bossSpawn.split(":")[3]);

                    defaultBossSpawns.add(new Location(world, x, y, z));
                }
                Collections.shuffle(defaultBossSpawns);

                HashMap<ZombieType, List<Location>> bossSpawns = new HashMap<>();
                // Per-boss lists are read from "BossSpawns.<type>", such as "BossSpawns.INFERNO";
                // types with no entries get no map entry.
                for (ZombieType zombieType : ZombieType.values()) {
                    if (zombieType.isBossEntity()) {
                        List<Location> locs = new ArrayList<>();
                        for (String bossSpawn : fileConfiguration.getStringList("BossSpawns." + zombieType)) {
                            World world = Bukkit.getWorld(bossSpawn.split(":")[0]);
                            double x = Double.valueOf(bossSpawn.split(":")[1]);
                            double y = Double.valueOf(bossSpawn.split(":")[2]);
                            double z = Double.valueOf(bossSpawn.split(":")[3]);

                            locs.add(new Location(world, x, y, z));
                        }
                        if (!locs.isEmpty()) {
                            Collections.shuffle(locs);
                            bossSpawns.put(zombieType, locs);
                        }
                    }
                }

                // Shuffled so that when the counts run low, the remaining mobs appear at different
                // spawners each run.
                Collections.shuffle(spawnLocations);
                for (Location location : spawnLocations) {
                    if (connectedLocations.get(location) == null) continue;

                    // Rebuilt for each spawner from the current counts, so a mob spawned at an
                    // earlier spawner in this run already lowers the choice here.
                    HashMap<ZombieType, Integer> amounts = new HashMap<>();
                    amounts.put(ZombieType.NORMAL_ZOMBIE, normalZombies);
                    amounts.put(ZombieType.NORMAL_STRONG_ZOMBIE, normalStrongZombies);
                    amounts.put(ZombieType.NORMAL_PROTECTED_ZOMBIE, normalProtectedZombies);
                    amounts.put(ZombieType.PIG_ZOMBIE, pigZombies);
                    amounts.put(ZombieType.TNT_ZOMBIE, tntZombies);
                    amounts.put(ZombieType.EMPOWERED_ZOMBIE, empoweredZombies);
                    amounts.put(ZombieType.IRON_ZOMBIE, ironZombies);
                    amounts.put(ZombieType.IRON_PROTECTED_ZOMBIE, ironProtectedZombies);
                    amounts.put(ZombieType.GLOWING_ZOMBIE, glowingZombies);
                    amounts.put(ZombieType.MAGMA_ZOMBIE, magmaZombies);
                    amounts.put(ZombieType.GUARDIAN_ZOMBIE, guardianZombies);
                    amounts.put(ZombieType.SKELETON, skeletons);
                    amounts.put(ZombieType.WOLF, wolfes);
                    amounts.put(ZombieType.ENDERMITE, endermites);
                    amounts.put(ZombieType.BLAZE, blazes);
                    amounts.put(ZombieType.WITCH, witches);
                    amounts.put(ZombieType.CAVE_SPIDER, caveSpiders);
                    amounts.put(ZombieType.SPIDER, spiders);
                    amounts.put(ZombieType.WITHER_ZOMBIE, witherZombies);
                    amounts.put(ZombieType.SLIME_ZOMBIE, slimeZombies);
                    amounts.put(ZombieType.INFERNO, infernos);
                    amounts.put(ZombieType.BOMBIE, bombies);
                    amounts.put(ZombieType.THE_BROODMOTHER, theBroodmothers);
                    amounts.put(ZombieType.KING_WITHER, kingWithers);
                    amounts.put(ZombieType.KING_SLIME, kingSlimes);
                    amounts.put(ZombieType.HEROBRINE, herobrines);

                    ZombieType zombieType = null;

                    List<ZombieType> zombieTypes = new ArrayList<>();
                    // A type is picked with equal chance among those with any count left, not
                    // weighted by the counts. With 10 normal zombies and 1 Inferno left, each has
                    // a 50% chance at a spawner.
                    for (ZombieType key : amounts.keySet()) {
                        if (amounts.get(key) > 0) {
                            zombieTypes.add(key);
                        }
                    }
                    if (!zombieTypes.isEmpty()) {
                        zombieType = zombieTypes.get(ThreadLocalRandom.current().nextInt(zombieTypes.size()));
                    }

                    // Nothing left to spawn this round; the remaining spawners are skipped too.
                    if (zombieType == null) continue;

                    switch (zombieType) {
                        case NORMAL_ZOMBIE:
                            // Pattern shared by the regular mobs: spawn, set equipment, tag
                            // "Arena" with the arena name, "Zombies" with the gold from
                            // "Gold.<type>" and "ZombieName" with the colour-translated
                            // "Name.<type>", target the nearest player, start walking at
                            // "Round.<round>.Speed.<type>", then lower that type's count.
                            Zombie normalZombie = location.getWorld().spawn(location, Zombie.class);

                            normalZombie.getEquipment().clear();
                            normalZombie.setBaby(false);
                            // Keeps the mob from despawning when no player is near, so the round's
                            // count of remaining mobs stays reachable.
                            normalZombie.setRemoveWhenFarAway(false);

                            normalZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.BLACK));

                            normalZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.WOOD_AXE, 1, 0, ""));

                            normalZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            normalZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.NormalZombie")));
                            normalZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.NormalZombie"))));
                            Player target = EntityUtils.getNearbyPlayer(normalZombie);
                            normalZombie.setTarget(target);
                            EntityUtils.walk(arena, normalZombie, target, fileConfiguration.getDouble("Round." + getRound() + ".Speed.NormalZombie"));
                            EntityUtils.teleport(normalZombie, location);

                            normalZombies--;
                            break;
                        case NORMAL_STRONG_ZOMBIE:
                            Zombie normalStrongZombie = location.getWorld().spawn(location, Zombie.class);

                            normalStrongZombie.getEquipment().clear();
                            normalStrongZombie.setBaby(false);
                            normalStrongZombie.setRemoveWhenFarAway(false);

                            normalStrongZombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.BLACK));
                            normalStrongZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.BLACK));
                            normalStrongZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.BLACK));

                            normalStrongZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.STONE_AXE, 1, 0, ""));

                            normalStrongZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            normalStrongZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.NormalStrongZombie")));
                            normalStrongZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.NormalStrongZombie"))));
                            Player target1 = EntityUtils.getNearbyPlayer(normalStrongZombie);
                            normalStrongZombie.setTarget(target1);
                            EntityUtils.walk(arena, normalStrongZombie, target1, fileConfiguration.getDouble("Round." + getRound() + ".Speed.NormalStrongZombie"));
                            EntityUtils.teleport(normalStrongZombie, location);

                            normalStrongZombies--;
                            break;
                        case NORMAL_PROTECTED_ZOMBIE:
                            Zombie normalProtectedZombie = location.getWorld().spawn(location, Zombie.class);

                            normalProtectedZombie.getEquipment().clear();
                            normalProtectedZombie.setBaby(false);
                            normalProtectedZombie.setRemoveWhenFarAway(false);

                            normalProtectedZombie.getEquipment().setChestplate(ItemStackUtils.getItem(Material.CHAINMAIL_CHESTPLATE, 1, 0, ""));
                            normalProtectedZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.BLACK));
                            normalProtectedZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.BLACK));

                            normalProtectedZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.WOOD_AXE, 1, 0, ""));

                            normalProtectedZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            normalProtectedZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.NormalProtectedZombie")));
                            normalProtectedZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.NormalProtectedZombie"))));
                            Player target2 = EntityUtils.getNearbyPlayer(normalProtectedZombie);
                            normalProtectedZombie.setTarget(target2);
                            EntityUtils.walk(arena, normalProtectedZombie, target2, fileConfiguration.getDouble("Round." + getRound() + ".Speed.NormalProtectedZombie"));
                            EntityUtils.teleport(normalProtectedZombie, location);

                            normalProtectedZombies--;
                            break;
                        case PIG_ZOMBIE:
                            PigZombie pigZombie = location.getWorld().spawn(location, PigZombie.class);

                            pigZombie.getEquipment().clear();
                            pigZombie.setBaby(false);
                            pigZombie.setRemoveWhenFarAway(false);

                            pigZombie.getEquipment().setChestplate(ItemStackUtils.getItem(Material.GOLD_CHESTPLATE, 1, 0, ""));
                            pigZombie.getEquipment().setLeggings(ItemStackUtils.getItem(Material.GOLD_LEGGINGS, 1, 0, ""));
                            pigZombie.getEquipment().setBoots(ItemStackUtils.getItem(Material.GOLD_BOOTS, 1, 0, ""));

                            pigZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.GOLD_SWORD, 1, 0, ""));

                            pigZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            pigZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.PigZombie")));
                            pigZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.PigZombie"))));
                            // PigZombie, GlowingZombie, MagmaZombie and Inferno get the
                            // "FireResistant" tag.
                            pigZombie.setMetadata("FireResistant", new FixedMetadataValue(Main.getInstance(), ""));
                            Player target3 = EntityUtils.getNearbyPlayer(pigZombie);
                            pigZombie.setTarget(target3);
                            EntityUtils.walk(arena, pigZombie, target3, fileConfiguration.getDouble("Round." + getRound() + ".Speed.PigZombie"));
                            EntityUtils.teleport(pigZombie, location);

                            pigZombies--;
                            break;
                        case TNT_ZOMBIE:
                            Zombie tntZombie = location.getWorld().spawn(location, Zombie.class);

                            tntZombie.getEquipment().clear();
                            // Only the TNT zombie spawns as a baby, with a TNT block worn as its
                            // helmet.
                            tntZombie.setBaby(true);
                            tntZombie.setRemoveWhenFarAway(false);

                            tntZombie.getEquipment().setHelmet(new ItemStack(Material.TNT));
                            tntZombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.BLACK));
                            tntZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.BLACK));
                            tntZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.PURPLE));

                            tntZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            tntZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.TNTZombie")));
                            tntZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.TNTZombie"))));
                            Player target4 = EntityUtils.getNearbyPlayer(tntZombie);
                            tntZombie.setTarget(target4);
                            EntityUtils.walk(arena, tntZombie, target4, fileConfiguration.getDouble("Round." + getRound() + ".Speed.TNTZombie"));
                            EntityUtils.teleport(tntZombie, location);

                            tntZombies--;
                            break;
                        case WOLF:
                            Wolf wolf = location.getWorld().spawn(location, Wolf.class);

                            // Wolves are made angry so they attack without being hit first; they
                            // get no equipment.
                            wolf.setAngry(true);
                            wolf.setRemoveWhenFarAway(false);

                            wolf.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            wolf.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.Wolf")));
                            wolf.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Wolf"))));
                            Player target5 = EntityUtils.getNearbyPlayer(wolf);
                            wolf.setTarget(target5);
                            EntityUtils.walk(arena, wolf, target5, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Wolf"));
                            EntityUtils.teleport(wolf, location);

                            wolfes--;
                            break;
                        case EMPOWERED_ZOMBIE:
                            Zombie empoweredZombie = location.getWorld().spawn(location, Zombie.class);

                            empoweredZombie.getEquipment().clear();
                            empoweredZombie.setBaby(false);
                            empoweredZombie.setRemoveWhenFarAway(false);

                            empoweredZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.DIAMOND_AXE, 1, 0, ""));
                            empoweredZombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.RED));
                            empoweredZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.RED));
                            empoweredZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.RED));

                            empoweredZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            empoweredZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.EmpoweredZombie")));
                            empoweredZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.EmpoweredZombie"))));
                            Player target6 = EntityUtils.getNearbyPlayer(empoweredZombie);
                            empoweredZombie.setTarget(target6);
                            EntityUtils.walk(arena, empoweredZombie, target6, fileConfiguration.getDouble("Round." + getRound() + ".Speed.EmpoweredZombie"));
                            EntityUtils.teleport(empoweredZombie, location);

                            empoweredZombies--;
                            break;
                        case IRON_ZOMBIE:
                            Zombie ironZombie = location.getWorld().spawn(location, Zombie.class);

                            ironZombie.getEquipment().clear();
                            ironZombie.setBaby(false);
                            ironZombie.setRemoveWhenFarAway(false);

                            ironZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.IRON_AXE, 1, 0, ""));
                            ironZombie.getEquipment().setChestplate(ItemStackUtils.getItem(Material.IRON_CHESTPLATE, 1, 0, ""));
                            ironZombie.getEquipment().setLeggings(ItemStackUtils.getItem(Material.CHAINMAIL_LEGGINGS, 1, 0, ""));
                            ironZombie.getEquipment().setBoots(ItemStackUtils.getItem(Material.CHAINMAIL_BOOTS, 1, 0, ""));

                            ironZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            ironZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.IronZombie")));
                            ironZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.IronZombie"))));
                            Player target7 = EntityUtils.getNearbyPlayer(ironZombie);
                            ironZombie.setTarget(target7);
                            EntityUtils.walk(arena, ironZombie, target7, fileConfiguration.getDouble("Round." + getRound() + ".Speed.IronZombie"));
                            EntityUtils.teleport(ironZombie, location);

                            ironZombies--;
                            break;
                        case IRON_PROTECTED_ZOMBIE:
                            Zombie ironProtectedZombie = location.getWorld().spawn(location, Zombie.class);

                            ironProtectedZombie.getEquipment().clear();
                            ironProtectedZombie.setBaby(false);
                            ironProtectedZombie.setRemoveWhenFarAway(false);

                            ironProtectedZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.IRON_AXE, 1, 0, ""));
                            ironProtectedZombie.getEquipment().setChestplate(ItemStackUtils.getItem(Material.IRON_CHESTPLATE, 1, 0, ""));
                            ironProtectedZombie.getEquipment().setLeggings(ItemStackUtils.getItem(Material.IRON_LEGGINGS, 1, 0, ""));
                            ironProtectedZombie.getEquipment().setBoots(ItemStackUtils.getItem(Material.IRON_BOOTS, 1, 0, ""));

                            ironProtectedZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            ironProtectedZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.IronProtectedZombie")));
                            ironProtectedZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.IronProtectedZombie"))));
                            Player target8 = EntityUtils.getNearbyPlayer(ironProtectedZombie);
                            ironProtectedZombie.setTarget(target8);
                            EntityUtils.walk(arena, ironProtectedZombie, target8, fileConfiguration.getDouble("Round." + getRound() + ".Speed.IronProtectedZombie"));
                            EntityUtils.teleport(ironProtectedZombie, location);

                            ironProtectedZombies--;
                            break;
                        case GLOWING_ZOMBIE:
                            Zombie glowingZombie = location.getWorld().spawn(location, Zombie.class);

                            glowingZombie.getEquipment().clear();
                            glowingZombie.setBaby(false);
                            glowingZombie.setRemoveWhenFarAway(false);

                            glowingZombie.getEquipment().setItemInHand(ItemStackUtils.enchant(ItemStackUtils.getItem(Material.BLAZE_ROD, 1, 0, ""), Enchantment.FIRE_ASPECT, 1));
                            glowingZombie.getEquipment().setChestplate(ItemStackUtils.enchant(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.YELLOW), Enchantment.PROTECTION_PROJECTILE, 1));
                            glowingZombie.getEquipment().setLeggings(ItemStackUtils.enchant(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.YELLOW), Enchantment.PROTECTION_PROJECTILE, 1));
                            glowingZombie.getEquipment().setBoots(ItemStackUtils.enchant(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.YELLOW), Enchantment.PROTECTION_PROJECTILE, 1));

                            glowingZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            glowingZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.GlowingZombie")));
                            glowingZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.GlowingZombie"))));
                            glowingZombie.setMetadata("FireResistant", new FixedMetadataValue(Main.getInstance(), ""));
                            Player target9 = EntityUtils.getNearbyPlayer(glowingZombie);
                            glowingZombie.setTarget(target9);
                            EntityUtils.walk(arena, glowingZombie, target9, fileConfiguration.getDouble("Round." + getRound() + ".Speed.GlowingZombie"));
                            EntityUtils.teleport(glowingZombie, location);

                            glowingZombies--;
                            break;
                        case MAGMA_ZOMBIE:
                            Zombie magmaZombie = location.getWorld().spawn(location, Zombie.class);

                            magmaZombie.getEquipment().clear();
                            magmaZombie.setBaby(false);
                            magmaZombie.setRemoveWhenFarAway(false);

                            magmaZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.GOLD_SWORD, 1, 0, ""));
                            magmaZombie.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE0OTk3MTAwODQ4OTEsInByb2ZpbGVJZCI6IjA5NzJiZGQxNGI4NjQ5ZmI5ZWNjYTM1M2Y4NDkxYTUxIiwicHJvZmlsZU5hbWUiOiJNSEZfTGF2YVNsaW1lIiwic2lnbmF0dXJlUmVxdWlyZWQiOnRydWUsInRleHR1cmVzIjp7IlNLSU4iOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS8zODk1N2Q1MDIzYzkzN2M0YzQxYWEyNDEyZDQzNDEwYmRhMjNjZjc5YTlmNmFiMzZiNzZmZWYyZDdjNDI5In19fQ=="));
                            magmaZombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.YELLOW));
                            magmaZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.YELLOW));
                            magmaZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.YELLOW));

                            magmaZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            magmaZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.MagmaZombie")));
                            magmaZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.MagmaZombie"))));
                            magmaZombie.setMetadata("FireResistant", new FixedMetadataValue(Main.getInstance(), ""));
                            Player target10 = EntityUtils.getNearbyPlayer(magmaZombie);
                            magmaZombie.setTarget(target10);
                            EntityUtils.walk(arena, magmaZombie, target10, fileConfiguration.getDouble("Round." + getRound() + ".Speed.MagmaZombie"));
                            EntityUtils.teleport(magmaZombie, location);

                            magmaZombies--;
                            break;
                        case GUARDIAN_ZOMBIE:
                            Zombie guardianZombie = location.getWorld().spawn(location, Zombie.class);

                            guardianZombie.getEquipment().clear();
                            guardianZombie.setBaby(false);
                            guardianZombie.setRemoveWhenFarAway(false);

                            guardianZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.GOLD_SWORD, 1, 0, ""));
                            guardianZombie.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE0OTk3MDk5NTU5NzUsInByb2ZpbGVJZCI6IjQwMDVjYWMxYTE2YTQ1YWE5ZTcyN2ZiNTE0MzM1NzE3IiwicHJvZmlsZU5hbWUiOiJNSEZfR3VhcmRpYW4iLCJzaWduYXR1cmVSZXF1aXJlZCI6dHJ1ZSwidGV4dHVyZXMiOnsiU0tJTiI6eyJ1cmwiOiJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlLzkzMmMyNDUyNGM4MmFiM2IzZTU3YzIwNTJjNTMzZjEzZGQ4YzBiZWI4YmRkMDYzNjliYjI1NTRkYTg2YzEyMyJ9fX0="));
                            guardianZombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.AQUA));
                            guardianZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.AQUA));
                            guardianZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.AQUA));

                            guardianZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            guardianZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.GuardianZombie")));
                            guardianZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.GuardianZombie"))));
                            Player target11 = EntityUtils.getNearbyPlayer(guardianZombie);
                            guardianZombie.setTarget(target11);

                            // The Guardian rides the zombie, is invisible for Integer.MAX_VALUE
                            // ticks, aims at the same target, and is tagged "Unknown" with no
                            // "Zombies" gold, so it doesn't count as a mob at the windows.
                            Guardian guardian = location.getWorld().spawn(location, Guardian.class);
                            guardian.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            guardian.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            guardian.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1, true, false));
                            guardian.setTarget(target11);
                            guardianZombie.setPassenger(guardian);

                            EntityUtils.walk(arena, guardianZombie, target11, fileConfiguration.getDouble("Round." + getRound() + ".Speed.GuardianZombie"));
                            EntityUtils.teleport(guardianZombie, location);

                            guardianZombies--;
                            break;
                        case SKELETON:
                            Skeleton skeleton = location.getWorld().spawn(location, Skeleton.class);

                            skeleton.getEquipment().clear();
                            skeleton.setRemoveWhenFarAway(false);

                            skeleton.getEquipment().setItemInHand(ItemStackUtils.enchant(ItemStackUtils.getItem(Material.BOW, 1, 0, ""), Enchantment.ARROW_DAMAGE, 1));
                            skeleton.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE0OTk3MTAzMzMxMjksInByb2ZpbGVJZCI6ImY1ZjIwOTk3MjE3ZjQ0MjY4YWI5YzZkYjZjY2UwMjNmIiwicHJvZmlsZU5hbWUiOiJNSEZfVmV4Iiwic2lnbmF0dXJlUmVxdWlyZWQiOnRydWUsInRleHR1cmVzIjp7IlNLSU4iOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS9mMjZiOWIxMWRjOTEzODllYjlhNWY4NDk3OGI1ZjU3MzBkMThjYTM2ZWYxNzFiN2MyOGQzY2Y0Yjk5MjQzIn19fQ=="));
                            skeleton.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.SILVER));
                            skeleton.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.SILVER));
                            skeleton.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.SILVER));

                            skeleton.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            skeleton.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.Skeleton")));
                            skeleton.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Skeleton"))));
                            Player target12 = EntityUtils.getNearbyPlayer(skeleton);
                            skeleton.setTarget(target12);
                            EntityUtils.walk(arena, skeleton, target12, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Skeleton"));
                            EntityUtils.teleport(skeleton, location);

                            skeletons--;
                            break;
                        case ENDERMITE:
                            Endermite endermite = location.getWorld().spawn(location, Endermite.class);

                            endermite.getEquipment().clear();
                            endermite.setRemoveWhenFarAway(false);

                            endermite.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            endermite.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.Endermite")));
                            endermite.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Endermite"))));
                            Player target13 = EntityUtils.getNearbyPlayer(endermite);
                            endermite.setTarget(target13);
                            EntityUtils.walk(arena, endermite, target13, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Endermite"));
                            EntityUtils.teleport(endermite, location);

                            endermites--;
                            break;
                        case BLAZE:
                            Blaze blaze = location.getWorld().spawn(location, Blaze.class);
                            blaze.setRemoveWhenFarAway(false);

                            blaze.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            blaze.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.Blaze")));
                            blaze.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Blaze"))));

                            Player target14 = EntityUtils.getNearbyPlayer(blaze);
                            blaze.setTarget(target14);
                            EntityUtils.walk(arena, blaze, target14, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Blaze"));
                            EntityUtils.teleport(blaze, location);

                            blazes--;
                            break;
                        case WITCH:
                            Witch witch = location.getWorld().spawn(location, Witch.class);
                            witch.setRemoveWhenFarAway(false);

                            witch.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            witch.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.Witch")));
                            witch.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Witch"))));
                            Player target15 = EntityUtils.getNearbyPlayer(witch);
                            witch.setTarget(target15);
                            EntityUtils.walk(arena, witch, target15, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Witch"));
                            EntityUtils.teleport(witch, location);

                            witches--;
                            break;
                        case CAVE_SPIDER:
                            CaveSpider caveSpider = location.getWorld().spawn(location, CaveSpider.class);

                            // Removes any rider the cave spider spawned with.
                            caveSpider.setPassenger(null);
                            caveSpider.setRemoveWhenFarAway(false);

                            caveSpider.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            caveSpider.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.CaveSpider")));
                            caveSpider.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.CaveSpider"))));
                            Player target16 = EntityUtils.getNearbyPlayer(caveSpider);
                            caveSpider.setTarget(target16);
                            EntityUtils.walk(arena, caveSpider, target16, fileConfiguration.getDouble("Round." + getRound() + ".Speed.CaveSpider"));
                            EntityUtils.teleport(caveSpider, location);

                            caveSpiders--;
                            break;
                        case SPIDER:
                            Spider spider = location.getWorld().spawn(location, Spider.class);
                            spider.setRemoveWhenFarAway(false);

                            spider.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            spider.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.Spider")));
                            spider.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Spider"))));
                            Player target17 = EntityUtils.getNearbyPlayer(spider);
                            spider.setTarget(target17);
                            EntityUtils.walk(arena, spider, target17, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Spider"));
                            EntityUtils.teleport(spider, location);

                            spiders--;
                            break;
                        case WITHER_ZOMBIE:
                            Zombie witherZombie = location.getWorld().spawn(location, Zombie.class);
                            witherZombie.setRemoveWhenFarAway(false);

                            witherZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            witherZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.WitherZombie")));
                            witherZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.WitherZombie"))));

                            witherZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.DIAMOND_SWORD, 1, 0, ""));
                            witherZombie.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE1MDg2MjEwMDQ5MzcsInByb2ZpbGVJZCI6IjM5YWY2ODQ0NjgwOTRkMmY4YmE0N2U5MmQwODdiZTE4IiwicHJvZmlsZU5hbWUiOiJNSEZfV2l0aGVyIiwic2lnbmF0dXJlUmVxdWlyZWQiOnRydWUsInRleHR1cmVzIjp7IlNLSU4iOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS9jZGY3NGUzMjNlZDQxNDM2OTY1ZjVjNTdkZGYyODE1ZDUzMzJmZTk5OWU2OGZiYjlkNmNmNWM4YmQ0MTM5ZiJ9fX0="));
                            witherZombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.BLACK));
                            witherZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.BLACK));
                            witherZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.BLACK));

                            Player target18 = EntityUtils.getNearbyPlayer(witherZombie);
                            witherZombie.setTarget(target18);
                            EntityUtils.walk(arena, witherZombie, target18, fileConfiguration.getDouble("Round." + getRound() + ".Speed.WitherZombie"));
                            EntityUtils.teleport(witherZombie, location);

                            witherZombies--;
                            break;
                        case SLIME_ZOMBIE:
                            Zombie slimeZombie = location.getWorld().spawn(location, Zombie.class);
                            slimeZombie.setBaby(false);
                            slimeZombie.setRemoveWhenFarAway(false);

                            slimeZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            slimeZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.SlimeZombie")));
                            slimeZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.SlimeZombie"))));

                            slimeZombie.getEquipment().setItemInHand(ItemStackUtils.enchant(ItemStackUtils.getItem(Material.SLIME_BALL, 1, 0, ""), Enchantment.DAMAGE_ALL, 2));
                            slimeZombie.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE1MDg2MjA3MDk5NTMsInByb2ZpbGVJZCI6Ijg3MGFiYTkzNDBlODQ4YjM4OWM1MzJlY2UwMGQ2NjMwIiwicHJvZmlsZU5hbWUiOiJNSEZfU2xpbWUiLCJzaWduYXR1cmVSZXF1aXJlZCI6dHJ1ZSwidGV4dHVyZXMiOnsiU0tJTiI6eyJ1cmwiOiJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlL2IwY2MzNTk3ZjI1ZDYyYjdmNTc0OGNlYzIyZTJmYmVkMjM2MDQwZjFjMjcwNDdhZmVhMWY1MGY3NjhhOCJ9fX0="));
                            slimeZombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.GREEN));
                            slimeZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.GREEN));
                            slimeZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.GREEN));

                            Player target19 = EntityUtils.getNearbyPlayer(slimeZombie);
                            slimeZombie.setTarget(target19);
                            EntityUtils.walk(arena, slimeZombie, target19, fileConfiguration.getDouble("Round." + getRound() + ".Speed.SlimeZombie"));
                            EntityUtils.teleport(slimeZombie, location);

                            slimeZombies--;
                            break;
                        case INFERNO:
                            // Bosses spawn at a random point from their own list, else from the
                            // default boss list, else at the chosen spawner; a lightning effect
                            // that does no damage marks the spot.
                            Location infernoLocation = location;

                            if (bossSpawns.containsKey(ZombieType.INFERNO)) {
                                infernoLocation = bossSpawns.get(ZombieType.INFERNO).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.INFERNO).size()));
                            } else if (!defaultBossSpawns.isEmpty()) {
                                infernoLocation = defaultBossSpawns.get(ThreadLocalRandom.current().nextInt(defaultBossSpawns.size()));
                            }

                            infernoLocation.getWorld().strikeLightningEffect(infernoLocation);
                            Zombie inferno = infernoLocation.getWorld().spawn(infernoLocation, Zombie.class);

                            inferno.getEquipment().clear();
                            inferno.setBaby(false);
                            inferno.setRemoveWhenFarAway(false);

                            inferno.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.GOLD_SWORD, 1, 0, ""));
                            inferno.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE0OTk3MTAzNjk1MTEsInByb2ZpbGVJZCI6IjRjMzhlZDExNTk2YTRmZDRhYjFkMjZmMzg2YzFjYmFjIiwicHJvZmlsZU5hbWUiOiJNSEZfQmxhemUiLCJzaWduYXR1cmVSZXF1aXJlZCI6dHJ1ZSwidGV4dHVyZXMiOnsiU0tJTiI6eyJ1cmwiOiJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlL2I3OGVmMmU0Y2YyYzQxYTJkMTRiZmRlOWNhZmYxMDIxOWY1YjFiZjViMzVhNDllYjUxYzY0Njc4ODJjYjVmMCJ9fX0="));
                            inferno.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.YELLOW));
                            inferno.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.RED));
                            inferno.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.RED));

                            inferno.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            inferno.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.Inferno")));
                            // The "Inferno" tag is what the fire task looks for.
                            inferno.setMetadata("Inferno", new FixedMetadataValue(Main.getInstance(), Main.getInstance().getConfiguration().getMessage("InfernoName")));

                            inferno.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Inferno"))));
                            inferno.setMetadata("FireResistant", new FixedMetadataValue(Main.getInstance(), ""));

                            Player infernoTarget = EntityUtils.getNearbyPlayer(inferno);
                            inferno.setTarget(infernoTarget);

                            // Bosses get 50 health, set as maximum first because setHealth can't
                            // go above the current maximum.
                            inferno.setMaxHealth(50.0);
                            inferno.setHealth(50.0);

                            ArmorStand bossArmorStandHealth = inferno.getWorld().spawn(infernoLocation, ArmorStand.class);
                            bossArmorStandHealth.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            bossArmorStandHealth.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            bossArmorStandHealth.setVisible(false);
                            bossArmorStandHealth.setSmall(true);
                            // An invisible small armor stand riding the boss shows a health bar of
                            // twenty red bars as its name; it is tagged "Unknown" and "Arena" like
                            // the other helper entities.
                            bossArmorStandHealth.setCustomName("\u00a78[\u00a7c||||||||||||||||||||\u00a78]");
                            bossArmorStandHealth.setCustomNameVisible(true);
                            inferno.setPassenger(bossArmorStandHealth);

                            inferno.setCustomName(Main.getInstance().getConfiguration().getMessage("InfernoName"));
                            inferno.setCustomNameVisible(true);

                            EntityUtils.walk(arena, inferno, infernoTarget, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Inferno"));
                            EntityUtils.teleport(inferno, infernoLocation);

                            // Every boss spawn is announced through the "BossSpawn" message with
                            // the boss's name.
                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("InfernoName")));

                            infernos--;
                            break;
                        case BOMBIE:
                            Location bombieLocation = location;

                            if (bossSpawns.containsKey(ZombieType.BOMBIE)) {
                                bombieLocation = bossSpawns.get(ZombieType.BOMBIE).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.BOMBIE).size()));
                            } else if (!defaultBossSpawns.isEmpty()) {
                                bombieLocation = defaultBossSpawns.get(ThreadLocalRandom.current().nextInt(defaultBossSpawns.size()));
                            }

                            bombieLocation.getWorld().strikeLightningEffect(bombieLocation);
                            Zombie bombie = bombieLocation.getWorld().spawn(bombieLocation, Zombie.class);

                            bombie.getEquipment().clear();
                            bombie.setBaby(false);
                            bombie.setRemoveWhenFarAway(false);

                            bombie.getEquipment().setHelmet(ItemStackUtils.getItem(Material.TNT, 1, 0, ""));
                            bombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.BLACK));
                            bombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.BLACK));
                            bombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.enchant(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Enchantment.PROTECTION_FALL, 1), Color.BLACK));

                            bombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            bombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.Bombie")));
                            // The "Bombie" tag is what the explosion task looks for.
                            bombie.setMetadata("Bombie", new FixedMetadataValue(Main.getInstance(), Main.getInstance().getConfiguration().getMessage("BombieName")));

                            bombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Bombie"))));

                            Player bombieTarget = EntityUtils.getNearbyPlayer(bombie);
                            bombie.setTarget(bombieTarget);

                            bombie.setMaxHealth(50.0);
                            bombie.setHealth(50.0);

                            ArmorStand bossArmorStandHealth1 = bombie.getWorld().spawn(bombieLocation, ArmorStand.class);
                            bossArmorStandHealth1.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            bossArmorStandHealth1.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            bossArmorStandHealth1.setVisible(false);
                            bossArmorStandHealth1.setSmall(true);
                            bossArmorStandHealth1.setCustomName("\u00a78[\u00a7c||||||||||||||||||||\u00a78]");
                            bossArmorStandHealth1.setCustomNameVisible(true);
                            bombie.setPassenger(bossArmorStandHealth1);

                            bombie.setCustomName(Main.getInstance().getConfiguration().getMessage("BombieName"));
                            bombie.setCustomNameVisible(true);

                            EntityUtils.walk(arena, bombie, bombieTarget, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Bombie"));
                            EntityUtils.teleport(bombie, bombieLocation);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("BombieName")));

                            bombies--;
                            break;
                        case THE_BROODMOTHER:
                            Location theBroodmotherLocation = location;

                            if (bossSpawns.containsKey(ZombieType.THE_BROODMOTHER)) {
                                theBroodmotherLocation = bossSpawns.get(ZombieType.THE_BROODMOTHER).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.THE_BROODMOTHER).size()));
                            } else if (!defaultBossSpawns.isEmpty()) {
                                theBroodmotherLocation = defaultBossSpawns.get(ThreadLocalRandom.current().nextInt(defaultBossSpawns.size()));
                            }

                            theBroodmotherLocation.getWorld().strikeLightningEffect(theBroodmotherLocation);
                            Zombie theBroodmother = theBroodmotherLocation.getWorld().spawn(theBroodmotherLocation, Zombie.class);

                            theBroodmother.getEquipment().clear();
                            theBroodmother.setBaby(false);
                            theBroodmother.setRemoveWhenFarAway(false);

                            theBroodmother.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.GOLD_SWORD, 1, 0, ""));
                            theBroodmother.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE0OTk3MDk5NTU5NzUsInByb2ZpbGVJZCI6IjQwMDVjYWMxYTE2YTQ1YWE5ZTcyN2ZiNTE0MzM1NzE3IiwicHJvZmlsZU5hbWUiOiJNSEZfR3VhcmRpYW4iLCJzaWduYXR1cmVSZXF1aXJlZCI6dHJ1ZSwidGV4dHVyZXMiOnsiU0tJTiI6eyJ1cmwiOiJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlLzkzMmMyNDUyNGM4MmFiM2IzZTU3YzIwNTJjNTMzZjEzZGQ4YzBiZWI4YmRkMDYzNjliYjI1NTRkYTg2YzEyMyJ9fX0="));
                            theBroodmother.getEquipment().setChestplate(ItemStackUtils.getItem(Material.GOLD_CHESTPLATE, 1, 0, ""));
                            theBroodmother.getEquipment().setLeggings(ItemStackUtils.getItem(Material.GOLD_LEGGINGS, 1, 0, ""));
                            theBroodmother.getEquipment().setBoots(ItemStackUtils.getItem(Material.GOLD_BOOTS, 1, 0, ""));

                            theBroodmother.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            theBroodmother.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.TheBroodmother")));
                            theBroodmother.setMetadata("TheBroodmother", new FixedMetadataValue(Main.getInstance(), Main.getInstance().getConfiguration().getMessage("TheBroodmotherName")));

                            theBroodmother.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.TheBroodmother"))));

                            Player theBroodmotherTarget = EntityUtils.getNearbyPlayer(theBroodmother);
                            theBroodmother.setTarget(theBroodmotherTarget);

                            theBroodmother.setMaxHealth(50.0);
                            theBroodmother.setHealth(50.0);

                            // The Broodmother carries an invisible Guardian, which in turn carries
                            // the health bar stand; here the stand is a marker rather than a small
                            // stand.
                            Guardian theBroodmotherGuardian = theBroodmotherLocation.getWorld().spawn(theBroodmotherLocation, Guardian.class);
                            theBroodmotherGuardian.setRemoveWhenFarAway(false);
                            theBroodmotherGuardian.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            theBroodmotherGuardian.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            theBroodmotherGuardian.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1, true, false));
                            theBroodmotherGuardian.setTarget(theBroodmotherTarget);
                            theBroodmother.setPassenger(theBroodmotherGuardian);

                            ArmorStand bossArmorStandHealth2 = theBroodmother.getWorld().spawn(theBroodmotherLocation, ArmorStand.class);
                            bossArmorStandHealth2.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            bossArmorStandHealth2.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            bossArmorStandHealth2.setVisible(false);
                            bossArmorStandHealth2.setMarker(true);
                            bossArmorStandHealth2.setCustomName("\u00a78[\u00a7c||||||||||||||||||||\u00a78]");
                            bossArmorStandHealth2.setCustomNameVisible(true);
                            theBroodmotherGuardian.setPassenger(bossArmorStandHealth2);

                            theBroodmother.setCustomName(Main.getInstance().getConfiguration().getMessage("TheBroodmotherName"));
                            theBroodmother.setCustomNameVisible(true);

                            EntityUtils.walk(arena, theBroodmother, theBroodmotherTarget, fileConfiguration.getDouble("Round." + getRound() + ".Speed.TheBroodmother"));
                            EntityUtils.teleport(theBroodmother, theBroodmotherLocation);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("TheBroodmotherName")));

                            theBroodmothers--;
                            break;
                        case KING_SLIME:
                            Location kingSlimeLocation = location;

                            if (bossSpawns.containsKey(ZombieType.KING_SLIME)) {
                                kingSlimeLocation = bossSpawns.get(ZombieType.KING_SLIME).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.KING_SLIME).size()));
                            } else if (!defaultBossSpawns.isEmpty()) {
                                kingSlimeLocation = defaultBossSpawns.get(ThreadLocalRandom.current().nextInt(defaultBossSpawns.size()));
                            }

                            kingSlimeLocation.getWorld().strikeLightningEffect(kingSlimeLocation);
                            Zombie kingSlime = kingSlimeLocation.getWorld().spawn(kingSlimeLocation, Zombie.class);

                            kingSlime.getEquipment().clear();
                            kingSlime.setBaby(false);
                            kingSlime.setRemoveWhenFarAway(false);

                            kingSlime.getEquipment().setItemInHand(ItemStackUtils.enchant(ItemStackUtils.getItem(Material.SLIME_BALL, 1, 0, ""), Enchantment.DAMAGE_ALL, 6));
                            kingSlime.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODJkYzRiY2I5NzY3ZDNmMTMzNjI5OWFiMjQ2OTBiMzRhNGM2ZTVhNDI3ZWM1YzM4MWQ2YzU5ODk4YTVlZjEifX19"));
                            kingSlime.getEquipment().setChestplate(ItemStackUtils.enchant(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.GREEN), Enchantment.PROTECTION_PROJECTILE, 4));
                            kingSlime.getEquipment().setLeggings(ItemStackUtils.enchant(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.GREEN), Enchantment.PROTECTION_PROJECTILE, 4));
                            kingSlime.getEquipment().setBoots(ItemStackUtils.enchant(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.GREEN), Enchantment.PROTECTION_PROJECTILE, 4));

                            kingSlime.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            kingSlime.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.KingSlime")));
                            kingSlime.setMetadata("KingSlime", new FixedMetadataValue(Main.getInstance(), Main.getInstance().getConfiguration().getMessage("KingSlimeName")));

                            kingSlime.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.KingSlime"))));
                            Player kingSlimeTarget = EntityUtils.getNearbyPlayer(kingSlime);
                            kingSlime.setTarget(kingSlimeTarget);

                            kingSlime.setMaxHealth(50.0);
                            kingSlime.setHealth(50.0);

                            ArmorStand bossArmorStandHealth3 = kingSlime.getWorld().spawn(kingSlimeLocation, ArmorStand.class);
                            bossArmorStandHealth3.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            bossArmorStandHealth3.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            bossArmorStandHealth3.setVisible(false);
                            bossArmorStandHealth3.setSmall(true);
                            bossArmorStandHealth3.setCustomName("\u00a78[\u00a7c||||||||||||||||||||\u00a78]");
                            bossArmorStandHealth3.setCustomNameVisible(true);
                            kingSlime.setPassenger(bossArmorStandHealth3);

                            kingSlime.setCustomName(Main.getInstance().getConfiguration().getMessage("KingSlimeName"));
                            kingSlime.setCustomNameVisible(true);

                            EntityUtils.walk(arena, kingSlime, kingSlimeTarget, fileConfiguration.getDouble("Round." + getRound() + ".Speed.KingSlime"));
                            EntityUtils.teleport(kingSlime, kingSlimeLocation);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("KingSlimeName")));

                            kingSlimes--;
                            break;
                        case KING_WITHER:
                            Location kingWitherLocation = location;

                            if (bossSpawns.containsKey(ZombieType.KING_WITHER)) {
                                kingWitherLocation = bossSpawns.get(ZombieType.KING_WITHER).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.KING_WITHER).size()));
                            } else if (!defaultBossSpawns.isEmpty()) {
                                kingWitherLocation = defaultBossSpawns.get(ThreadLocalRandom.current().nextInt(defaultBossSpawns.size()));
                            }

                            kingWitherLocation.getWorld().strikeLightningEffect(kingWitherLocation);
                            // The King Wither is a real Wither, not a zombie, so its equipment
                            // list is cleared but nothing is put on it.
                            Wither kingWither = kingWitherLocation.getWorld().spawn(kingWitherLocation, Wither.class);

                            kingWither.getEquipment().clear();
                            kingWither.setRemoveWhenFarAway(false);

                            kingWither.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            kingWither.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.KingWither")));
                            kingWither.setMetadata("KingWither", new FixedMetadataValue(Main.getInstance(), Main.getInstance().getConfiguration().getMessage("KingWitherName")));

                            kingWither.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.KingWither"))));
                            Player kingWitherTarget = EntityUtils.getNearbyPlayer(kingWither);
                            kingWither.setTarget(kingWitherTarget);

                            kingWither.setMaxHealth(50.0);
                            kingWither.setHealth(50.0);

                            ArmorStand bossArmorStandHealth4 = kingWither.getWorld().spawn(kingWitherLocation, ArmorStand.class);
                            bossArmorStandHealth4.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            bossArmorStandHealth4.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            bossArmorStandHealth4.setVisible(false);
                            bossArmorStandHealth4.setSmall(true);
                            bossArmorStandHealth4.setCustomName("\u00a78[\u00a7c||||||||||||||||||||\u00a78]");
                            bossArmorStandHealth4.setCustomNameVisible(true);
                            kingWither.setPassenger(bossArmorStandHealth4);

                            kingWither.setCustomName(Main.getInstance().getConfiguration().getMessage("KingWitherName"));
                            kingWither.setCustomNameVisible(true);

                            EntityUtils.walk(arena, kingWither, kingWitherTarget, fileConfiguration.getDouble("Round." + getRound() + ".Speed.KingWither"));
                            EntityUtils.teleport(kingWither, kingWitherLocation);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("KingWitherName")));

                            kingWithers--;
                            break;
                        case HEROBRINE:
                            Location herobrineLocation = location;

                            if (bossSpawns.containsKey(ZombieType.HEROBRINE)) {
                                herobrineLocation = bossSpawns.get(ZombieType.HEROBRINE).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.HEROBRINE).size()));
                            } else if (!defaultBossSpawns.isEmpty()) {
                                herobrineLocation = defaultBossSpawns.get(ThreadLocalRandom.current().nextInt(defaultBossSpawns.size()));
                            }

                            herobrineLocation.getWorld().strikeLightningEffect(herobrineLocation);
                            Zombie herobrine = herobrineLocation.getWorld().spawn(herobrineLocation, Zombie.class);

                            herobrine.getEquipment().clear();
                            herobrine.setBaby(false);
                            herobrine.setRemoveWhenFarAway(false);

                            herobrine.getEquipment().setItemInHand(ItemStackUtils.enchant(ItemStackUtils.getItem(Material.DIAMOND_SWORD, 1, 0, ""), Enchantment.DAMAGE_ALL, 2));
                            herobrine.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE1MDg2MjExNjU4MTAsInByb2ZpbGVJZCI6ImY4NGM2YTc5MGE0ZTQ1ZTA4NzliY2Q0OWViZDRjNGUyIiwicHJvZmlsZU5hbWUiOiJIZXJvYnJpbmUiLCJzaWduYXR1cmVSZXF1aXJlZCI6dHJ1ZSwidGV4dHVyZXMiOnsiU0tJTiI6eyJ1cmwiOiJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlL2JkZDNjYzhhZTI5YTRkZmU1NjVkZGNkN2E2NjMzODhkOGVhZDdmNWJjOGRiYTVhNDkzMTQ4YjI0NTk4NGQifX19"));
                            herobrine.getEquipment().setChestplate(ItemStackUtils.getItem(Material.DIAMOND_CHESTPLATE, 1, 0, ""));
                            herobrine.getEquipment().setLeggings(ItemStackUtils.getItem(Material.DIAMOND_LEGGINGS, 1, 0, ""));
                            herobrine.getEquipment().setBoots(ItemStackUtils.getItem(Material.DIAMOND_BOOTS, 1, 0, ""));

                            herobrine.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            herobrine.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.Herobrine")));
                            herobrine.setMetadata("Herobrine", new FixedMetadataValue(Main.getInstance(), Main.getInstance().getConfiguration().getMessage("HerobrineName")));

                            herobrine.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Herobrine"))));
                            Player herobrineTarget = EntityUtils.getNearbyPlayer(herobrine);
                            herobrine.setTarget(herobrineTarget);

                            herobrine.setMaxHealth(50.0);
                            herobrine.setHealth(50.0);

                            ArmorStand bossArmorStandHealth5 = herobrine.getWorld().spawn(herobrineLocation, ArmorStand.class);
                            bossArmorStandHealth5.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            bossArmorStandHealth5.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            bossArmorStandHealth5.setVisible(false);
                            bossArmorStandHealth5.setSmall(true);
                            bossArmorStandHealth5.setCustomName("\u00a78[\u00a7c||||||||||||||||||||\u00a78]");
                            bossArmorStandHealth5.setCustomNameVisible(true);
                            herobrine.setPassenger(bossArmorStandHealth5);

                            herobrine.setCustomName(Main.getInstance().getConfiguration().getMessage("HerobrineName"));
                            herobrine.setCustomNameVisible(true);

                            EntityUtils.walk(arena, herobrine, herobrineTarget, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Herobrine"));
                            EntityUtils.teleport(herobrine, herobrineLocation);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("HerobrineName")));

                            herobrines--;
                            break;
                    }
                }
            }
        }.runTaskTimer(Main.getInstance(), 50, 150);
        bukkitTasks.add(spawnTask);

        // Starts the empty-arena check, then nextRound raises round from 0 to 1 and loads its
        // counts.
        checkGameEnd();
        nextRound();
        MultiArenaHandler.update(getSignLocations(), arena);
    }

    public boolean isEnemyDetectorEnabled(){
        return enemyDetectorEnabled;
    }

    public int getEnemyDetectorSlot(){
        return enemyDetectorSlot;
    }

    /**
     * Tears the arena down without titles or a restart countdown: clears bars and effects,
     * restores each player's settings, hides holograms, restores blocks, cancels every task,
     * removes the mobs and resets the world.
     */
    public void finishGame(){

        for(Player player : getDisplayedPlayers()) {
            Main.getInstance().getDisplayBar().removeBar(player);
        }

        for(Player player : getDisplayedPlayers()){
            for(PotionEffect potionEffect : player.getActivePotionEffects()){
                player.removePotionEffect(potionEffect.getType());
            }
            resetPlayer(player);
            PlayerDisplayer.unHandleArenaPlayers(player, this);
        }

        removeHolograms();
        repair();

        for(RevivePlayer revivePlayer : revivePlayers.values()) {
            revivePlayer.resetStatus();
        }

        if(quavaVanHologram != null){
            // The van's own tasks are added to bukkitTasks so the loop below cancels them too.
            bukkitTasks.addAll(quavaVanHologram.getBukkitTasks());
        }

        for(BukkitTask bukkitTask : bukkitTasks)
            bukkitTask.cancel();

        if(lobbyTask != null)
            lobbyTask.cancel();

        Main.getInstance().clearZombies(this);
        MultiArenaHandler.update(getSignLocations(), arena);
        WorldReset.reset(getSpawnLocation().getWorld());
    }

    public void checkGameEnd(){
        // Every 50 ticks (2.5 seconds), ends the game once no participant is online; getPlayers
        // returns only online players.
        BukkitTask task = new BukkitRunnable(){
            @Override
            public void run() {
                if(getPlayers().size() <= 0)
                    endGame();
            }
        }.runTaskTimer(Main.getInstance(), 50, 50);
        bukkitTasks.add(task);
    }

    /**
     * Ends the game: cancels tasks, removes mobs, restores blocks and records endless progress,
     * then after 15 ticks shows the result and counts down to a restart.
     */
    public void endGame(){

        if(stopped)
            return;

        Bukkit.getPluginManager().callEvent(new ArenaStopEvent(arena));

        stopped = true;

        gameState = Main.getInstance().getConfiguration().getMessage("State.Restarting");
        Bukkit.getPluginManager().callEvent(new ArenaStateChangeEvent(arena, gameState));

        // Signs are refreshed right away only in multi-arena mode.
        if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")){
            MultiArenaHandler.update(getSignLocations(), arena);
        }

        if(quavaVanHologram != null){
            bukkitTasks.addAll(quavaVanHologram.getBukkitTasks());
        }

        // Cancels all repeating tasks, the spawn task included, so no new mobs appear while the
        // end is shown.
        for(BukkitTask bukkitTask : bukkitTasks)
            bukkitTask.cancel();

        if(lobbyTask != null)
            lobbyTask.cancel();

        for(Player player : getDisplayedPlayers()) {
            Main.getInstance().getDisplayBar().removeBar(player);
        }

        Main.getInstance().clearZombies(this);

        // Puts back every board and door block saved in oldMaterialData.
        repair();

        if(endlessMode){
            int survivedRounds = this.round;

            // the current round only counts as survived once all its zombies are dead
            if(zombiesLeft > 0)
                survivedRounds -= 1;

            // Each displayed player, spectators included, gets SURVIVED_ROUNDS raised if the value
            // beats their stored one. Ending in round 7 with 3 mobs left records 6.
            for(Player player : getDisplayedPlayers()){
                if(survivedRounds > Main.getInstance().getStatsUtils().
                        getStats(getName(), player.getUniqueId().toString()).getSurvivedRounds()){
                    Main.getInstance().getStatsUtils().updateStats(getName(), StatsField.SURVIVED_ROUNDS,
                            player.getUniqueId().toString(), survivedRounds);
                }
            }
        }

        // Runs 15 ticks later: hands out the "Finish" items, turns downed players into dead ones,
        // hides holograms, and shows the win or loss title.
        new BukkitRunnable(){

            public void run() {
                for(Player player : getDisplayedPlayers()) {
                    player.getInventory().clear();
                    for (Map.Entry<Integer, InventoryItem> entry : GameArena.this.inventoryItems.get("Finish").entrySet())
                        player.getInventory().setItem(entry.getKey(), entry.getValue().getItemStack());
                }

                List<Player> players = new ArrayList<>();
                // Copied because removeRevivePlayer changes revivePlayers inside the loop.
                players.addAll(revivePlayers.keySet());

                for(Player player : players) {
                    removeRevivePlayer(player, true);
                    setDead(player);
                }

                removeHolograms();

                Title title = new Title();
                // A win is the last configured round with nothing left, outside endless mode;
                // every other end counts as a loss and fires ArenaLooseEvent.
                if(round == fileConfiguration.getInt("Rounds") && zombiesLeft <= 0 && !endlessMode ){
                    if(Main.getInstance().getConfig().getBoolean("Rewards.Enabled")) {
                        List<String> rewards = Main.getInstance().getConfig().getStringList("Rewards.GameWin");
                        for(Player player : getPlayers()){
                            for(String command : rewards){
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
                            }
                        }
                    }
                    title.setTitle(Main.getInstance().getConfiguration().getMessage("TitleWin").replace("%round%", String.valueOf(round)));
                    title.setSubTitle(Main.getInstance().getConfiguration().getMessage("SubTitleWin").replace("%round%", String.valueOf(round)));
                }else{
                    Bukkit.getPluginManager().callEvent(new ArenaLooseEvent(arena));
                    // Loss rewards are given only outside endless mode, where every end counts as
                    // a loss.
                    if(Main.getInstance().getConfig().getBoolean("Rewards.Enabled") && !endlessMode) {
                        List<String> rewards = Main.getInstance().getConfig().getStringList("Rewards.GameLoose");
                        for(Player player : getPlayers()){
                            for(String command : rewards){
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
                            }
                        }
                    }
                    title.setTitle(Main.getInstance().getConfiguration().getMessage("TitleLoose").replace("%round%", String.valueOf(round)));
                    title.setSubTitle(Main.getInstance().getConfiguration().getMessage("SubTitleLoose").replace("%round%", String.valueOf(round)));
                }

                title.setFadeIn(5);
                // The result title stays for 150 ticks, 7.5 seconds.
                title.setStay(5 * 30);
                title.setFadeOut(5);

                title.sendTimes(getDisplayedPlayers());
                title.sendTitle(getDisplayedPlayers());
                title.sendSubTitle(getDisplayedPlayers());

                // The scoreboard "%state%" switches to the game-over text.
                state = Main.getInstance().getConfiguration().getMessage("GameOver");
                updateScoreboard();

                // Restart countdown, once a second: messages at 10 and at 5 down to 1, and at 0
                // either a restart in place or a server shutdown.
                new BukkitRunnable(){
                    public void run(){
                        if(restartTime == 0){
                            // In multi-arena mode players get their saved settings back, and 50
                            // ticks later the world is reset and a fresh arena object replaces
                            // this one in the configuration.
                            if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")){
                                for(Player player : getDisplayedPlayers()){
                                    for(PotionEffect potionEffect : player.getActivePotionEffects()){
                                        player.removePotionEffect(potionEffect.getType());
                                    }
                                    resetPlayer(player);
                                    PlayerDisplayer.unHandleArenaPlayers(player, arena);
                                }

                                new BukkitRunnable(){
                                    public void run(){
                                        Bukkit.getPluginManager().callEvent(new ArenaRestartEvent(arena));
                                        WorldReset.reset(getSpawnLocation().getWorld());
                                        GameArena arena = Main.getInstance().getConfiguration().refreshArena(GameArena.this.arena);
                                        MultiArenaHandler.update(getSignLocations(), arena);
                                    }
                                }.runTaskLater(Main.getInstance(), 50);
                            }else{
                                // Outside multi-arena mode, the whole server shuts down once the
                                // restart countdown ends.
                                Bukkit.getPluginManager().callEvent(new ArenaRestartEvent(arena));
                                Bukkit.shutdown();
                            }

                            cancel();
                            return;
                        }

                        if(restartTime == 10)
                            sendMessage(Main.getInstance().getConfiguration().getMessage("GameStopCountdown").replace("%time%", Main.getInstance().getConfiguration().getMessage("GameStopChatPrefixHigh") + restartTime));

                        if(restartTime <= 5 && restartTime > 0)
                            sendMessage(Main.getInstance().getConfiguration().getMessage("GameStopCountdown").replace("%time%", Main.getInstance().getConfiguration().getMessage("GameStopChatPrefixLow") + restartTime));

                        restartTime--;
                    }

                }.runTaskTimer(Main.getInstance(), 20, 20);
            }

        }.runTaskLater(Main.getInstance(), 15);

    }

    /**
     * Returns 0 for a player with no gold entry, such as one who never got a kit.
     */
    public int getGold(Player player){
        if(playerGold.containsKey(player.getUniqueId().toString()))
            return playerGold.get(player.getUniqueId().toString());
        return 0;
    }

    public int getKills(Player player){
        if(playerKills.containsKey(player.getUniqueId().toString()))
            return playerKills.get(player.getUniqueId().toString());
        return 0;
    }

    /**
     * Lets a player with "zombies.fulljoin" into a full lobby when "PremiumKickEnabled" is on, by
     * removing one player without the permission. Returns true only if someone was removed.
     */
    public boolean checkRemovePlayer(Player player){
        if (Main.getInstance().getConfiguration().getBoolean("PremiumKickEnabled") &&
                player.hasPermission("zombies.fulljoin") && !hasStarted() && getDisplayedPlayers().size() >= getMaxPlayers()) {
            Player kickedPlayer = getKickedPlayer(player);
            if (kickedPlayer == null)
                return false;

            kickedPlayer.sendMessage(Main.getInstance().getConfiguration().getMessage("Messages.PremiumKick"));
            removePlayer(kickedPlayer);
            return true;
        }
        return false;
    }

    /**
     * Returns the last displayed player, in list order, who lacks "zombies.fulljoin"; null if the
     * joiner lacks it too or no such player exists.
     */
    public Player getKickedPlayer(Player player){
        Player kickedPlayer = null;
        if (player.hasPermission("zombies.fulljoin")) {
            for (Player kickPlayer : getDisplayedPlayers()) {
                if (!player.equals(kickPlayer) && !kickPlayer.hasPermission("zombies.fulljoin")) {
                    kickedPlayer = kickPlayer;
                }
            }
        }
        return kickedPlayer;
    }

	/**
	 * After the start anyone may join, as a spectator or into a free slot; before it, only while
	 * fewer than maxPlayers are displayed. Returns false only when the lobby is full.
	 */
	public boolean addPlayer(Player player) {
		if(hasStarted() || getDisplayedPlayers().size() < getMaxPlayers()) {
			// The join event fires right away. The player takes the slot at once, so a second join
			// in the same tick sees it; the rest of the setup runs one tick later on the main
			// thread, so true is returned before the player is set up.
			Bukkit.getPluginManager().callEvent(new ArenaPlayerJoinEvent(player, arena));
			addDisplayedPlayer(player);
			new BukkitRunnable() {
				// Holds any settings the player had before this join, so a returning quitter can
				// get them back after run() replaces the entry.
				PlayerSettings playerSettings = null;

				public void run() {
					// By UUID: a quitter who reconnects is a new player object, so their settings
					// and stored inventory are handed on to it.
					for (Player quitter : new ArrayList<>(settings.keySet()))
						if (quitter.getUniqueId().equals(player.getUniqueId())) {
							playerSettings = settings.remove(quitter);
							if (storedInventory.containsKey(quitter))
								storedInventory.put(player, storedInventory.remove(quitter));
						}
					// A fresh snapshot of the player's state, taken before any changes below, for
					// resetPlayer to restore later.
					settings.put(player, new PlayerSettings(player, arena));
					// Before the start, every joiner becomes a participant: their UUID goes into
					// players and their head into the teleporter menu. The stats hologram is shown
					// to them.
					if(!hasStarted()) {
						if(statsHologram != null) {
							statsHologram.show(player);
						}
						players.add(player.getUniqueId().toString());
						ItemStack itemHead = ItemStackUtils.getTexturedItem(1, player.getDisplayName(), player.getName());
						if(!spectatorInventory.contains(itemHead)) {
							spectatorInventory.addItem(itemHead);
						}
						// Rebuilds the menu from a copy: clearing it and adding each non-null
						// stack once removes duplicates and closes gaps, so [A, empty, B, A]
						// becomes [A, B].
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
					// Becomes true only when a returning quitter gets a participant slot back just
					// below.
					boolean ready = false;
					// A returning quitter is put back into players here while a slot is free; once
					// their slot was filled they watch as a spectator. That is why the rejoin
					// check further down allows size <= max: the count already includes them.
					if (quitPlayers.contains(player.getUniqueId().toString()) && getPlayers().size() < getMaxPlayers()) {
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
					// In multi-arena mode the player is reset before entering: no flight,
					// adventure mode, empty inventory and armor, full health and food, no effects,
					// then the lobby items and a teleport to the spawn point.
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
						// A newcomer to a started game without "FillEmptySlots" only watches:
						// invisible, flying, spectator items and the teleporter compass in slot 0.
						if (hasStarted() && !quitPlayers.contains(player.getUniqueId().toString()) && !Main.getInstance().getConfiguration().getBoolean("FillEmptySlots")) {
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
							// Spectators are sent the current downed players' revive status.
							for (RevivePlayer revivePlayer : getRevivePlayers().values()) {
								revivePlayer.sendUpdateStatus(player);
							}
						}else{
							// A returning quitter who got their slot back sees the holograms again
							// and leaves quitPlayers, so isAlive reads alivePlayers for them
							// again.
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
								for (Map.Entry<Integer, InventoryItem> items : inventoryItems.get("Lobby").entrySet()) {
									player.getInventory().setItem(items.getKey(), items.getValue().getItemStack());
								}
							}
							PlayerDisplayer.handleArenaPlayers(player, arena);
						}
					}
					MultiArenaHandler.update(getSignLocations(), arena);
				}
			}.runTaskLater(Main.getInstance(), 1L);
			return true;
		}
		return false;
	}

    /**
     * Gives each listed player a full game kit and per-player holograms, then teleports them to
     * the spawn point. Called for all participants at the start and for single late joiners.
     */
    public void loadPlayerSettings(List<Player> playerList) {
        for (Player p : playerList) {
            if (this.statsHologram != null) {
                // The leaderboard hologram belongs to the lobby, so it is hidden once the player's
                // kit is loaded.
                this.statsHologram.destroyFrom(p);
            }
            List<ArmorHologram> armorHolograms = Lists.newArrayList();
            ConfigurationSection armorShopSection = this.fileConfiguration.getConfigurationSection("ArmorShop.Position");
            if (armorShopSection != null) {
                for (String name : armorShopSection.getKeys(false)) {
                    // One shop hologram per key under each "Position" section, created for this
                    // player so each player's shops can show their own state.
                    armorHolograms.add(new ArmorHologram(p, name));
                }
            }
            List<WeaponHologram> weaponHolograms = Lists.newArrayList();
            ConfigurationSection weaponShopSection = this.fileConfiguration.getConfigurationSection("WeaponShop.Position");
            if (weaponShopSection != null) {
                for (String name : weaponShopSection.getKeys(false)) {
                    weaponHolograms.add(new WeaponHologram(p, name));
                }
            }
            List<PerkHologram> perkHolograms = Lists.newArrayList();
            ConfigurationSection perkShopSection = this.fileConfiguration.getConfigurationSection("PerkShop.Position");
            if (perkShopSection != null) {
                for (String name : perkShopSection.getKeys(false)) {
                    PerkHologram perkHologram = new PerkHologram(p, name);
                    if (this.powerSwitchActivated) {
                        perkHologram.setActivated();
                    }
                    perkHolograms.add(perkHologram);
                }
            }
            List<PowerSwitchHologram> powerSwitchHolograms = Lists.newArrayList();
            // One power switch and one ultimate machine hologram per player, with no config
            // section needed.
            PowerSwitchHologram powerSwitchHologram = new PowerSwitchHologram(p);
            if (this.powerSwitchActivated) {
                powerSwitchHologram.setUnlocked();
            }
            powerSwitchHolograms.add(powerSwitchHologram);
            List<UltimateMachineHologram> ultimateMachineHolograms = Lists.newArrayList();
            UltimateMachineHologram ultimateMachineHologram = new UltimateMachineHologram(p);
            if (this.powerSwitchActivated) {
                ultimateMachineHologram.setActivated();
            }
            ultimateMachineHolograms.add(ultimateMachineHologram);
            List<TeamMachineHologram> teamMachineHolograms = Lists.newArrayList();
            ConfigurationSection teamMachineSection = this.fileConfiguration.getConfigurationSection("TeamMachine.Position");
            if (teamMachineSection != null) {
                for (String name : teamMachineSection.getKeys(false)) {
                    TeamMachineHologram teamMachineHologram = new TeamMachineHologram(p, name);
                    if (this.powerSwitchActivated) {
                        teamMachineHologram.setActivated();
                    }
                    teamMachineHolograms.add(teamMachineHologram);
                }
            }
            this.armorHolograms.put(p.getUniqueId().toString(), armorHolograms);
            this.weaponHolograms.put(p.getUniqueId().toString(), weaponHolograms);
            this.perkHolograms.put(p.getUniqueId().toString(), perkHolograms);
            this.powerSwitchHolograms.put(p.getUniqueId().toString(), powerSwitchHolograms);
            this.ultimateMachineHolograms.put(p.getUniqueId().toString(), ultimateMachineHolograms);
            this.teamMachineHolograms.put(p.getUniqueId().toString(), teamMachineHolograms);

            // Marks the player as standing; setDead and the revive logic work from this entry.
            this.alivePlayers.add(p.getUniqueId().toString());
            // Player state
            ConfigurationSection effectSection = Main.getInstance().getConfiguration().getFileConfiguration().getConfigurationSection("Effects");
            if (effectSection != null) {
                for (String name : effectSection.getKeys(false)) {
                    // Effect names come from the plugin-wide "Effects" section, for example
                    // "SPEED" with Amplifier 0 for level one; each lasts Integer.MAX_VALUE ticks
                    // with no particles.
                    PotionEffectType type = PotionEffectType.getByName(name);
                    int amplifier = Main.getInstance().getConfiguration().getFileConfiguration().getInt("Effects." + name + ".Amplifier");
                    p.addPotionEffect(new PotionEffect(type, Integer.MAX_VALUE, amplifier, true, false)); // Counting from 0
                }
            }

            Weapon knife = Main.getInstance().getConfiguration().getWeapon("Knife");
            Weapon pistol = Main.getInstance().getConfiguration().getWeapon("Pistol");
            // The knife goes in slot 0, the pistol in slot 1, and a grey placeholder for the
            // second gun in slot 2.
            p.getInventory().setItem(0, knife.getItemStack());
            p.getInventory().setItem(1, pistol.getItemStack());

            List<String> gunSlotLore = Lists.newArrayList();
            for (String s : this.fileConfiguration.getStringList("InventoryItems.GunSlot.Lores")) {
                gunSlotLore.add(ChatColor.translateAlternateColorCodes('&', s));
            }
            p.getInventory().setItem(2, ItemStackUtils.getItem(Material.INK_SACK, 1, 7, ChatColor.translateAlternateColorCodes('&', this.fileConfiguration.getString("InventoryItems.GunSlot.DisplayName").replace("%id%", String.valueOf(2))), gunSlotLore));

            List<String> perkSlotLore = Lists.newArrayList();
            // Before the power switch is on, the perk slots show the inactive lore and name.
            List<String> perkSlotLoreSource = this.powerSwitchActivated ?
                    this.fileConfiguration.getStringList("InventoryItems.ActivePerkSlot.Lores") :
                    this.fileConfiguration.getStringList("InventoryItems.InactivePerkSlot.Lores");
            for (String s : perkSlotLoreSource) {
                perkSlotLore.add(ChatColor.translateAlternateColorCodes('&', s));
            }
            // Inventory slots 6 to 8 hold perk slots 1 to 3
            for (int i = 6; i <= 8; i++) {
                // The "%id%" placeholder becomes the perk slot number: inventory slot 6 gives 1, 7
                // gives 2, 8 gives 3.
                p.getInventory().setItem(i, ItemStackUtils.getItem(Material.INK_SACK, 1, 8, ChatColor.translateAlternateColorCodes('&',
                        this.powerSwitchActivated ?
                                this.fileConfiguration.getString("InventoryItems.ActivePerkSlot.DisplayName").replace("%id%", String.valueOf(i > 6 ? i - 5 : 1)) :
                                this.fileConfiguration.getString("InventoryItems.InactivePerkSlot.DisplayName").replace("%id%", String.valueOf(i > 6 ? i - 5 : 1))
                ), perkSlotLore));
            }

            // Registers the weapon slots and loads the pistol's ammo, then registers inventory
            // slots 6 to 8 as perk slots.
            Main.getInstance().getWeaponHandler().addWeaponSlot(p, 1);
            Main.getInstance().getWeaponHandler().addWeaponSlot(p, 2);
            Main.getInstance().getWeaponHandler().loadWeaponAmmo(p, pistol);

            Main.getInstance().getPerkHandler().addPerkSlot(p, 6);
            Main.getInstance().getPerkHandler().addPerkSlot(p, 7);
            Main.getInstance().getPerkHandler().addPerkSlot(p, 8);

            // Starting gold replaces any earlier balance, and kills start at 0.
            this.playerGold.put(p.getUniqueId().toString(), Main.getInstance().getConfiguration().getInteger("GoldStart.Default"));
            this.playerKills.put(p.getUniqueId().toString(), 0);

            // Extra starting gold granted by permission
            ConfigurationSection configurationSection = Main.getInstance().getConfig().getConfigurationSection("GoldStart.Permissions");
            {
                if (configurationSection != null) {
                    for (String s : configurationSection.getKeys(false)) {
                        String permissionName = Main.getInstance().getConfig().getString("GoldStart.Permissions." + s + ".PermissionName");
                        int gold = Main.getInstance().getConfig().getInt("GoldStart.Permissions." + s + ".GoldValue");

                        if (p.hasPermission(permissionName)) {
                            // Bonus gold goes through addGold, so each matching permission also
                            // sends the earned-gold message and is doubled while Double Gold is
                            // active.
                            this.addGold(p, gold);
                        }
                    }
                }
            }

            p.teleport(this.spawnLocation);
        }

        // The "InGame" items are placed after every kit, so an item sharing a slot with the kit
        // replaces it.
        for (Map.Entry<Integer, InventoryItem> entry : this.inventoryItems.get("InGame").entrySet()) {
            for (Player p : playerList) {
                p.getInventory().setItem(entry.getKey(), entry.getValue().getItemStack());
            }
        }
    }

    public void setPowerSwitchActivated(boolean powerSwitchActivated) {
        this.powerSwitchActivated = powerSwitchActivated;
    }

    public boolean isPowerSwitchActivated() {
        return powerSwitchActivated;
    }

    /**
     * Builds a new scoreboard for the player in the lobby or in-game layout and stores it for
     * updateScoreboard. Lines are the keys starting with "Line" under the section, in file order.
     */
    public void applyScoreboard(Player p) {
        if (!this.inGame) {
            ConfigurationSection scoreboardSection = this.fileConfiguration.getConfigurationSection("Scoreboard.Lobby");
            {
                String title = scoreboardSection.getString("Title");
                GameScoreboard scoreboard = new GameScoreboard(ChatColor.translateAlternateColorCodes('&', title));
                List<String> lines = Lists.newArrayList();
                for (String name : scoreboardSection.getKeys(false)) {
                    if (name.startsWith("Line")) {
                        // In the lobby, "%players%" counts displayed players and "%time%" is the
                        // countdown seconds.
                        lines.add(ChatColor.translateAlternateColorCodes('&', this.fileConfiguration.getString("Scoreboard.Lobby." + name))
                                .replace("%difficulty%", this.gameDifficulty)
                                .replace("%mode%", this.isEndlessMode() ? Main.getInstance().getConfiguration().getMessage("Mode.Endless") : Main.getInstance().getConfiguration().getMessage("Mode.Normal"))
                                .replace("%map%", this.mapName)
                                .replace("%minPlayers%", String.valueOf(this.minPlayers))
                                .replace("%maxPlayers%", String.valueOf(this.maxPlayers))
                                .replace("%players%", String.valueOf(this.getDisplayedPlayers().size()))
                                .replace("%time%", String.valueOf(this.lobbyTime)));
                    }
                }
                scoreboard.setLines(lines);
                scoreboard.update();
                scoreboard.setScoreboard(p);
                this.gameScoreboards.put(p, scoreboard);
            }
        } else {
            ConfigurationSection scoreboardSection = this.fileConfiguration.getConfigurationSection("Scoreboard.InGame");
            {
                String title = scoreboardSection.getString("Title");
                GameScoreboard scoreboard = new GameScoreboard(ChatColor.translateAlternateColorCodes('&', title));
                List<String> lines = Lists.newArrayList();
                for (String name : scoreboardSection.getKeys(false)) {
                    if (name.startsWith("Line")) {
                        // In game, "%players%" counts online participants, and "%time%",
                        // "%state%", "%zombies%" and "%kills%" show the clock, round text, mobs
                        // left and the viewer's kills.
                        String line = this.fileConfiguration.getString("Scoreboard.InGame." + name)
                                .replace("%difficulty%", this.gameDifficulty)
                                .replace("%mode%", this.isEndlessMode() ? Main.getInstance().getConfiguration().getMessage("Mode.Endless") : Main.getInstance().getConfiguration().getMessage("Mode.Normal"))
                                .replace("%map%", this.mapName)
                                .replace("%minPlayers%", String.valueOf(this.minPlayers))
                                .replace("%maxPlayers%", String.valueOf(this.maxPlayers))
                                .replace("%players%", String.valueOf(this.getPlayers().size()))
                                .replace("%time%", this.inGameTime)
                                .replace("%state%", this.state)
                                .replace("%zombies%", String.valueOf(this.zombiesLeft))
                                .replace("%kills%", String.valueOf(this.getKills(p)));
                        // Fill the numbered player placeholders in the order of the gold map
                        Iterator<String> iterator = this.playerGold.keySet().iterator();
                        // Fills slots 1 to maxPlayers + 15 from a fresh iterator for each line;
                        // with maxPlayers 4 that is 19 slots. Once the gold map runs out, the rest
                        // show "EmptyPlayer".
                        for (int i = 1; i <= this.getMaxPlayers() + 15; i++) {
                            Player player = iterator.hasNext() ? Bukkit.getPlayer(UUID.fromString(iterator.next())) : null;
                            if (player != null) {
                                // With "FillEmptySlots" on, a player with gold who is no longer a
                                // participant shows as an empty slot.
                                if (Main.getInstance().getConfiguration().getBoolean("FillEmptySlots")) {
                                    if (!this.hasPlayer(player)) {
                                        player = null;
                                    }
                                }
                            }
                            if (player == null) {
                                line = line.replace("%playerGold%", String.valueOf(this.getGold(p)))
                                        .replace("%displayName_" + i + "%", Main.getInstance().getConfiguration().getMessage("EmptyPlayer"))
                                        .replace("%playerName_" + i + "%", Main.getInstance().getConfiguration().getMessage("EmptyPlayer"))
                                        .replace("%gold_" + i + "%", Main.getInstance().getConfiguration().getMessage("DeadState"));
                            } else {
                                String displayName = player.getDisplayName();
                                // Both the display name and the plain name are cut to
                                // "Scoreboard.PlayerNameLength" characters; with 10,
                                // "Longplayername" becomes "Longplayer".
                                int displayNameLength = this.fileConfiguration.getInt("Scoreboard.PlayerNameLength");
                                if (displayName.length() > displayNameLength) {
                                    displayName = displayName.substring(0, displayNameLength);
                                }
                                String playerName = player.getName();
                                int playerNameLength = this.fileConfiguration.getInt("Scoreboard.PlayerNameLength");
                                if (playerName.length() > playerNameLength) {
                                    playerName = playerName.substring(0, playerNameLength);
                                }
                                // "%playerGold%" is the viewer's own gold, while "%gold_N%" is the
                                // slot player's gold or their dead, downed or quit state.
                                line = line.replace("%playerGold%", String.valueOf(this.getGold(p)))
                                        .replace("%displayName_" + i + "%", displayName)
                                        .replace("%playerName_" + i + "%", playerName)
                                        .replace("%gold_" + i + "%", this.hasPlayer(player) ?
                                                this.isDead(player) ?
                                                        Main.getInstance().getConfiguration().getMessage("DeadState") :
                                                        this.isRevivedPlayer(player) ?
                                                                Main.getInstance().getConfiguration().getMessage("ReviveState") :
                                                                String.valueOf(this.getGold(player)) :
                                                Main.getInstance().getConfiguration().getMessage("QuitState"));
                            }
                        }
                        lines.add(line);
                    }
                }
                scoreboard.setLines(lines);
                scoreboard.update();
                scoreboard.setScoreboard(p);
                this.gameScoreboards.put(p, scoreboard);
            }
        }
    }

    /**
     * Refreshes the stored scoreboards with the same lines as applyScoreboard; players without a
     * stored board get none.
     */
    private void updateScoreboard() {
        for (Map.Entry<Player, GameScoreboard> entry : this.gameScoreboards.entrySet()) {
            Player p = entry.getKey();
            GameScoreboard scoreboard = entry.getValue();
            if (!this.inGame) {
                ConfigurationSection scoreboardSection = this.fileConfiguration.getConfigurationSection("Scoreboard.Lobby");
                {
                    List<String> lines = Lists.newArrayList();
                    for (String name : scoreboardSection.getKeys(false)) {
                        if (name.startsWith("Line")) {
                            lines.add(ChatColor.translateAlternateColorCodes('&', this.fileConfiguration.getString("Scoreboard.Lobby." + name))
                                    .replace("%difficulty%", this.gameDifficulty)
                                    .replace("%mode%", this.isEndlessMode() ? Main.getInstance().getConfiguration().getMessage("Mode.Endless") : Main.getInstance().getConfiguration().getMessage("Mode.Normal"))
                                    .replace("%map%", this.mapName)
                                    .replace("%minPlayers%", String.valueOf(this.minPlayers))
                                    .replace("%maxPlayers%", String.valueOf(this.maxPlayers))
                                    .replace("%players%", String.valueOf(this.getDisplayedPlayers().size()))
                                    .replace("%time%", String.valueOf(this.lobbyTime)));
                        }
                    }
                    scoreboard.setLines(lines);
                    scoreboard.update();
                }
            } else {
                ConfigurationSection scoreboardSection = this.fileConfiguration.getConfigurationSection("Scoreboard.InGame");
                {
                    List<String> lines = Lists.newArrayList();
                    for (String name : scoreboardSection.getKeys(false)) {
                        if (name.startsWith("Line")) {
                            String line = this.fileConfiguration.getString("Scoreboard.InGame." + name)
                                    .replace("%difficulty%", this.gameDifficulty)
                                    .replace("%mode%", this.isEndlessMode() ? Main.getInstance().getConfiguration().getMessage("Mode.Endless") : Main.getInstance().getConfiguration().getMessage("Mode.Normal"))
                                    .replace("%map%", this.mapName)
                                    .replace("%minPlayers%", String.valueOf(this.minPlayers))
                                    .replace("%maxPlayers%", String.valueOf(this.maxPlayers))
                                    .replace("%players%", String.valueOf(this.getPlayers().size()))
                                    .replace("%time%", this.inGameTime)
                                    .replace("%state%", this.state)
                                    .replace("%zombies%", String.valueOf(this.zombiesLeft))
                                    .replace("%kills%", String.valueOf(this.getKills(p)));
                            // Fill the numbered player placeholders in the order of the gold map
                            Iterator<String> iterator = this.playerGold.keySet().iterator();
                            for (int i = 1; i <= getMaxPlayers() + 15; i++) {
                                Player player = iterator.hasNext() ? Bukkit.getPlayer(UUID.fromString(iterator.next())) : null;
                                if (player != null) {
                                    if (Main.getInstance().getConfiguration().getBoolean("FillEmptySlots")) {
                                        if (!this.hasPlayer(player)) {
                                            player = null;
                                        }
                                    }
                                }
                                if (player == null) {
                                    line = line.replace("%playerGold%", String.valueOf(this.getGold(p)))
                                            .replace("%displayName_" + i + "%", Main.getInstance().getConfiguration().getMessage("EmptyPlayer"))
                                            .replace("%playerName_" + i + "%", Main.getInstance().getConfiguration().getMessage("EmptyPlayer"))
                                            .replace("%gold_" + i + "%", Main.getInstance().getConfiguration().getMessage("DeadState"));
                                } else {
                                    String displayName = player.getDisplayName();
                                    int displayNameLength = this.fileConfiguration.getInt("Scoreboard.PlayerNameLength");
                                    if (displayName.length() > displayNameLength) {
                                        displayName = displayName.substring(0, displayNameLength);
                                    }
                                    String playerName = player.getName();
                                    int playerNameLength = this.fileConfiguration.getInt("Scoreboard.PlayerNameLength");
                                    if (playerName.length() > playerNameLength) {
                                        playerName = playerName.substring(0, playerNameLength);
                                    }
                                    line = line.replace("%playerGold%", String.valueOf(this.getGold(p)))
                                            .replace("%displayName_" + i + "%", displayName)
                                            .replace("%playerName_" + i + "%", playerName)
                                            .replace("%gold_" + i + "%", this.hasPlayer(player) ?
                                                    this.isDead(player) ?
                                                            Main.getInstance().getConfiguration().getMessage("DeadState") :
                                                            this.isRevivedPlayer(player) ?
                                                                    Main.getInstance().getConfiguration().getMessage("ReviveState") :
                                                                    String.valueOf(this.getGold(player)) :
                                                    Main.getInstance().getConfiguration().getMessage("QuitState"));
                                }
                            }
                            lines.add(line);
                        }
                    }
                    scoreboard.setLines(lines);
                    scoreboard.update();
                }
            }
        }
    }

    /**
     * Turns spaces back into underscores, so "Main Hall" reads "Door.Main_Hall.Gold"; a missing
     * key gives 0.
     */
    public int getRequiredGold(String name) {
        return this.fileConfiguration.getInt("Door." + name.replace(" ", "_") + ".Gold");
    }

    /**
     * The same hologram object goes into every displayed player's list.
     */
    public void addPowerupHologram(PowerupHologram powerupHologram) {
        for (Player p : this.getDisplayedPlayers()) {
            List<PowerupHologram> holograms = Lists.newArrayList();
            if (this.powerupHolograms.containsKey(p.getUniqueId().toString())) {
                holograms = this.getPowerupHolograms(p);
            }
            holograms.add(powerupHologram);
            this.powerupHolograms.put(p.getUniqueId().toString(), holograms);
        }
    }

    /**
     * Hides the hologram from each displayed player and takes it out of their list.
     */
    public void removePowerupHologram(PowerupHologram powerupHologram) {
        for (Player p : this.getDisplayedPlayers()) {
            List<PowerupHologram> holograms = Lists.newArrayList();
            if (this.powerupHolograms.containsKey(p.getUniqueId().toString())) {
                holograms = this.getPowerupHolograms(p);
            }
            powerupHologram.getItemHologram().destroyFrom(p);
            powerupHologram.getHologram().destroyFrom(p);
            holograms.remove(powerupHologram);
            this.powerupHolograms.put(p.getUniqueId().toString(), holograms);
        }
    }

    public QuavaVanHologram getQuavaVanHologram() {
        return quavaVanHologram;
    }

    public List<PowerupHologram> getPowerupHolograms(Player p) {
        return this.powerupHolograms.get(p.getUniqueId().toString());
    }

	/**
	 * A hologram shared by several players appears once per player in the merged list.
	 */
	public List<PowerupHologram> getPowerupHolograms() {
		List<PowerupHologram> list = new ArrayList<>();
		
		for (List<PowerupHologram> l: powerupHolograms.values()) {
			list.addAll(l);
		}
		
		return list;
	}

	public List<PowerSwitchHologram> getPowerSwitchHolograms(Player player) {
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
	
	/**
	 * Matches by exact Location equality, so a block location and a point inside that block don't
	 * match.
	 */
	public PowerupHologram getPowerupHologram(Player player, Location loc) {
		if (powerupHolograms.containsKey(player.getUniqueId().toString())) {
			for (PowerupHologram h: powerupHolograms.get(player.getUniqueId().toString())) {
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
	 * Finds the door a player is using at a block. A block that belongs to several doors is
	 * settled by their connected holograms: the first hologram is taken, and a later one replaces
	 * it only if nothing blocks the line of sight to it.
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
					if (hologram != null) {
					    // prefer a hologram the player can see without any block in between
					    int blockingSamples = 0;
			
					    Location target = h.getLocation();
					    Location eye = player.getEyeLocation();
					    // Samples the line from the eye toward the hologram every 0.2 blocks,
					    // stopping short of the last step; any non-air sample counts as blocking.
					    // At 5 blocks away, about 24 samples are checked.
					    Vector toTarget = target.toVector().subtract(eye.toVector());
					    double range = toTarget.length();
					    double step = 0.2d;
					    range -= step;
					    double dx = toTarget.getX() / range * step;
					    double dy = toTarget.getY() / range * step;
					    double dz = toTarget.getZ() / range * step;
					    Location samplePoint = eye.clone();
					    for (double t = 0; t <= range; t = t + step) {
					        samplePoint.add(dx, dy, dz);
					        if (samplePoint.getBlock().getType() != Material.AIR) {
					            blockingSamples++;
					        }
					    }
					    if (blockingSamples == 0) {
					        hologram = h;
					    }
					}
					else {
						hologram = h;
					}
				}
			}
		}
		
		String door = getDoorByHologram(hologram);
		
		// If no hologram decides, the first door found at the block is used.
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
	 * Returns the "FakeName" shown on holograms, or the key itself when none is set.
	 */
	public String getFakeName(String door) {
		String name = fileConfiguration.getString("Door." + door + ".FakeName");
		
		if (name != null) {
			return name;
		}
		
		return door;
	}
	
	/**
	 * Opens the door: saves each block's data, sets it to air, hides its holograms and those of
	 * connected doors, and activates its spawners.
	 */
	public void unlockDoor(String door) {
		for (Location l: doorLocations.get(door)) {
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
		
		// Another door that lists this door's hologram loses its connected entry and its own
		// hologram entry, since both lead to the same opening.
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
		
		// Spawner locations already in any active list are left out, so a spawner shared by two
		// doors appears once in the spawn pool.
		if (!unlockedDoorSpawners.containsKey(door)) {
			List<String> list = fileConfiguration.getStringList("Door." + door + ".Spawners");
			List<Location> spawners = new ArrayList<>();
			
			for (String s: list) {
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
	 * With a null player the door opens for free; otherwise the price is taken only if affordable.
	 * A player with 1200 gold opening a 1000-gold door keeps 200.
	 */
	public boolean unlockDoor(Player player, String door) {
		if (player == null) {
			unlockDoor(door);
			
			return true;
		}
		
		if (door != null) {
			int requiredGold = getRequiredGold(door);
			
			if (getGold(player) >= requiredGold) {
				// Gold is set directly rather than through removeGold, and no message is sent.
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
	
	/**
	 * Returns the first other door, in map order, whose connected list contains the hologram, or
	 * null.
	 */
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
	
	/**
	 * Shows the repair hint in the action bar only when the player stands at a window that has at
	 * least one missing board.
	 */
	public void sendRepairWindowInformation(Player player) {
		Location loc = player.getLocation();
		String window = null;
		
		
		for (String key: getWindowNames()) {
			List<Location> windowPlayerLocations = getWindowPlayerLocations(key);
			boolean inNearby = false;
			
			// Once one stand point matches, inNearby stays true. Across windows the last matching key
			// in iteration order wins.
			for (Location l: windowPlayerLocations) {
				if (!inNearby) {
					inNearby = LocationUtils.isSimilar(loc, l);
				}
			}
			
			if (inNearby) {
				window = key;
			}
		}
		
		if (window != null) {
			boolean windowIsRepaired = true;
			
			for (Location l: getWindowBlockLocations(window)) {
				if (l.getBlock().getType() == Material.AIR || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && l.getBlock().getType() == Material.BARRIER)) {
					windowIsRepaired = false;	
				}
			}
			
			if (!windowIsRepaired) {
				ActionBar actionBar = new ActionBar();
				
				actionBar.setMessage(Main.getInstance().getConfiguration().getMessage("WindowRepairInformation"));
				actionBar.send(player);
			}
		}
	}
	
	/**
	 * Registers the player as repairing the window they stand at, if it is broken and nobody else
	 * repairs it. Returns true when registered; the window task then restores the boards.
	 */
	public boolean repairWindow(Player player) {
		Location loc = player.getLocation();
		String window = null;
		
		for (String key: getWindowNames()) {
			List<Location> windowPlayerLocations = getWindowPlayerLocations(key);
			boolean inNearby = false;
			
			for (Location l: windowPlayerLocations) {
				if (!inNearby) {
					inNearby = LocationUtils.isSimilar(loc, l);
				}
			}
			
			if (inNearby) {
				window = key;
			}
		}
		
		if (window != null) {
			boolean windowIsRepaired = true;
			
			for (Location l: getWindowBlockLocations(window)) {
				if (l.getBlock().getType() == Material.AIR || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && l.getBlock().getType() == Material.BARRIER)) {
					windowIsRepaired = false;	
				}
			}
			
			if (!windowIsRepaired && !repairingWindows.containsValue(window)) {
				repairingWindows.put(player, window);
				
				// The enemy check only changes the message; the repair is registered either way
				// and waits in the window task until no enemy is near.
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
	
	/**
	 * Ends the player's repair and reports whether the window is still broken; only then is
	 * "WindowRepairStopped" sent.
	 */
	public boolean stopRepairWindow(Player player) {
		if (repairingWindows.containsKey(player)) {
			List<Location> blockLocations = getWindowBlockLocations(repairingWindows.get(player));
			boolean windowIsBroken = false;
			
			for (Location l: blockLocations) {
				if (l.getBlock().getType() == Material.AIR || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && l.getBlock().getType() == Material.BARRIER)) {
					windowIsBroken = true;
				}
			}
			
			repairingWindows.remove(player);
			
			if (windowIsBroken) {
				player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepairStopped"));
			}
			
			return windowIsBroken;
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
			
			loc.getBlock().setTypeIdAndData(materialData.getItemTypeId(), materialData.getData(), true);
		}
	}
	
	public void addResetableMaterialData(Location location, MaterialData materialData) {
		oldMaterialData.put(location, materialData);
	}

	/**
	 * Only positive amounts are added; while Double Gold is active the amount doubles before the
	 * message, so 10 earns and shows 20.
	 */
	public void addGold(Player player, int gold) {
		if (gold > 0) {
			if (Main.getInstance().getPowerupHandler().isActive(arena, PowerupType.DOUBLE_GOLD)) {
				gold = gold * 2;
			}
			
			player.sendMessage(Main.getInstance().getConfiguration().getMessage("EarnGold").replace("%gold%", String.valueOf(gold)));
			playerGold.put(player.getUniqueId().toString(), getGold(player) + gold);
		}
	}
	
	/**
	 * Subtracts without a floor, so the balance can go below zero.
	 */
	public void removeGold(Player player, int gold) {
		playerGold.put(player.getUniqueId().toString(), getGold(player) - gold);
	}
	
	/**
	 * Each call fires one ArenaPlayerKillEnemyEvent, whatever the number of kills.
	 */
	public void addKills(Player player, int kills) {
		playerKills.put(player.getUniqueId().toString(), getKills(player) + kills);
		Bukkit.getPluginManager().callEvent(new ArenaPlayerKillEnemyEvent(player, arena));
	}

	public FileConfiguration getFileConfiguration() {
		return fileConfiguration;
	}

	/**
	 * Resends every hologram to one player by destroying it for them and showing it again; used
	 * when a player returns to or joins a running game.
	 */
	public void reloadHolograms(Player player) {
		for (List<Hologram> list: connectedDoors.values()) {
			for (Hologram h: list) {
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

	/**
	 * Hides all holograms from the given players. The QuavaVan text hologram is destroyed for
	 * everyone and its chest closed, not just for those players.
	 */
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
			for(PowerSwitchHologram hologram : holograms) {
				if (hologram.getHologram() != null) {
					hologram.getHologram().destroyFrom(players);
				}
			}
		}
		for(List<UltimateMachineHologram> holograms : ultimateMachineHolograms.values()) {
			for(UltimateMachineHologram hologram : holograms) {
				if (hologram.getHologram() != null) {
					hologram.getHologram().destroyFrom(players);
				}
			}
		}
		for(List<TeamMachineHologram> holograms : teamMachineHolograms.values()) {
			for(TeamMachineHologram hologram : holograms) {
				if (hologram.getHologram() != null) {
					hologram.getHologram().destroyFrom(players);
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
		// Downed players are dropped from revivePlayers here without resetting their status.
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
	 * Rounds the location to its block, so any point inside a board block finds the window.
	 */
	public String getWindow(Location location) {
		for(String window : windowBlockLocations.keySet()) {
			List<Location> list = windowBlockLocations.get(window);
			if(list.contains(location.getBlock().getLocation())) {
				return window;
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

	/**
	 * Puts the player into the downed state, unless that would leave nobody standing. With 3 alive
	 * and 1 already downed, 1 + 1 = 2 < 3, so the player waits for a revive; with 2 downed, 3 ≥ 3,
	 * so the player dies and the game ends.
	 */
	public void addRevivePlayer(Player player, Entity killer) {
		Bukkit.getPluginManager().callEvent(new ArenaPlayerReviveEvent(player, arena));
		// Invisibility is applied before the check, so the player is invisible whether downed or
		// dead.
		player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, true, false));
		if(revivePlayers.size()+1 >= getAlivePlayers().size()) {
			setDead(player);
			endGame();
		}else{
			this.revivePlayers.put(player, new RevivePlayer().sendStatus(player, killer));
		}
	}

	/**
	 * With safely set, the RevivePlayer is reset through its safe path before the entry is
	 * removed; otherwise only the entry goes.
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
	 * Turns a standing participant into a spectator: removes their head from the menu, saves their
	 * inventory, clears perks and the level bar, and hands out spectator items. Ends the game when
	 * no one is left standing.
	 */
	public void setDead(Player player) {
		if(isAlive(player)) {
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
			
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, true, false));
			player.setAllowFlight(true);
			player.setFlying(true);
			
			this.alivePlayers.remove(player.getUniqueId().toString());
			Main.getInstance().getPerkHandler().clearPerks(player);
			// The inventory is stored before it is cleared; setAlive gives it back.
			storedInventory.put(player, player.getInventory().getContents());
			player.setExp(0);
			player.setLevel(0);
			player.getInventory().clear();
			
			for(Map.Entry<Integer, InventoryItem> entry : this.inventoryItems.get("Spectator").entrySet()) {
				player.getInventory().setItem(entry.getKey(), entry.getValue().getItemStack());
			}
			
			player.getInventory().setItem(0, ItemStackUtils.getItem(Material.COMPASS, 1, 0, Main.getInstance().getConfiguration().getMessage("Spectator.Teleporter.ItemName")));
			
			if(this.alivePlayers.isEmpty()) {
				endGame();
			}
			PlayerDisplayer.handleArenaPlayers(player, arena);
		}
	}

	/**
	 * Brings a dead participant back: adds their head, drops any revive entry, removes
	 * invisibility and flight, and restores the saved inventory.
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
			player.getInventory().clear();
			
			if(storedInventory.containsKey(player)) {
				player.getInventory().setContents(storedInventory.get(player));
			}
			
			// If the held item is a weapon, the level shows its ammo and the experience bar is
			// full.
			Weapon weapon = Weapon.getWeapon(player.getInventory().getItem(player.getInventory().getHeldItemSlot()));
			
			if(weapon != null) {
				player.setExp(1);
				player.setLevel(Main.getInstance().getWeaponHandler().getWeaponAmmo(player, weapon));
			}
			storedInventory.remove(player);
		}
	}

	/**
	 * Takes a player out of the arena in any phase. They leave the lists, get their settings back
	 * and stop seeing the arena; if nobody is left, or nobody is standing, in a started game, the
	 * game ends.
	 */
	public void removePlayer(Player player) {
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
			// With "QuitRejoinEnabled" on, a participant leaving a started game is kept in
			// quitPlayers so addPlayer can let them back in.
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

		// A quitter keeps their alivePlayers entry, so when they return and leave quitPlayers,
		// they count as standing again.
		if(isAlive(player) && !quitPlayers.contains(player.getUniqueId().toString())) {
			alivePlayers.remove(player.getUniqueId().toString());
		}
		
		// Restores the state the player had when they joined.
		resetPlayer(player);
		
		for(PotionEffect effect : player.getActivePotionEffects()) {
			player.removePotionEffect(effect.getType());
		}

		if(hasStarted()) {
			removeHolograms(Arrays.asList(player));
		}
		
		for(RevivePlayer revivePlayer : revivePlayers.values()) {
			revivePlayer.resetStatus(player);
		}
		
		MultiArenaHandler.update(this.getSignLocations(), arena);
		this.updateScoreboard();

		if(hasStarted() && (this.getPlayers().size() <= 0 || this.getAlivePlayers().size() <= 0))
			this.endGame();

		PlayerDisplayer.unHandleArenaPlayers(player, this);
	}

	/**
	 * Restores the snapshot stored for the player, if any, then stores a new snapshot of their
	 * current state; the new one is taken before the restore runs.
	 */
	public void resetPlayer(Player player) {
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
	 * Quitters always count as not alive, even with an alivePlayers entry; isDead is the exact
	 * opposite of this method.
	 */
	public boolean isAlive(Player player) {
		if(quitPlayers.contains(player.getUniqueId().toString())) {
			return false;
		}
		return alivePlayers.contains(player.getUniqueId().toString());
	}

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

	/**
	 * Returns the online participants and rewrites the UUID list without duplicates, keeping
	 * offline UUIDs. Stored ["a", "b", "a"] with b offline becomes ["a", "b"] and returns only a.
	 */
	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		List<String> list = new ArrayList<>();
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
	 * Multi-arena mode shows the phase text; otherwise the MOTD text with map, time and player
	 * count.
	 */
	public String getState() {
		if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")) {
			return gameState;
		}
		return getMotdState();
	}

	/**
	 * Started and not stopped gives "MotdDisplay.InGame", not stopped gives "MotdDisplay.Lobby",
	 * and stopped gives "MotdDisplay.Restarting".
	 */
	public String getMotdState() {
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
	 * Only replaces the configuration; values read in the constructor, such as player limits and
	 * difficulty, stay as they were.
	 */
	public void updateFile(File file) {
		this.fileConfiguration = YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * Reads "Signs" entries as "world:x:y:z" with whole numbers; entries in unloaded worlds, or
	 * whose block is no longer a sign, are skipped.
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
