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

public class GameArena
{
	private FileConfiguration fileConfiguration;
	private String mapName;
	private int minPlayers;
	private int maxPlayers;
	private int lobbyTime;
	private int fullLobbyTime;
	private int restartTime;
	private String inGameTime;
	private int round;
	private String state;
	private String gameState;
	private int zombiesLeft;
	private int normalZombies;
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
	private boolean started;
	private boolean stopped;
	private boolean inGame;
	private boolean endlessMode;
	private int difficulty;
	private String gameDifficulty;
	private boolean powerSwitchActivated;
	private boolean enemyDetectorEnabled;
	private int enemyDetectorSlot;
	private Location spawnLocation;

	private List<BukkitTask> bukkitTasks = new ArrayList<>();
	private Map<Location, Long> resetFireLocations = new HashMap<>();
	private Map<Player, GameScoreboard> gameScoreboards = new HashMap<>();
	private Map<String, Integer> playerGold = new HashMap<>();
	private Map<String, Integer> playerKills = new HashMap<>();
	private Map<String, List<Location>> unlockedDoorSpawners = new HashMap<>();
	private Map<String, List<Location>> doorLocations = new HashMap<>();
	private Map<String, Hologram> doorHolograms = new HashMap<>();
	private Map<String, List<Location>> windowBlockLocations = new HashMap<>();
	private Map<String, List<Location>> windowZombieLocations = new HashMap<>();
	private Map<String, List<Location>> windowPlayerLocations = new HashMap<>();
	private Map<Player, String> repairingWindows = new HashMap<>();
	private Map<Location, MaterialData> oldMaterialData = new HashMap<>();
	private Map<Location, List<Location>> connectedLocations = new HashMap<>();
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
	private BukkitTask lobbyTask;
	private long startTime;
	private Hologram statsHologram;

	private Map<String, Map<Integer, InventoryItem>> inventoryItems = new HashMap<>();

	/**
	 * Builds an arena from one map file. The field "arena" points at this instance so the
	 * anonymous tasks and the events they fire refer to the arena rather than to the runnable.
	 */
	public GameArena(File file)
	{
		arena = this;
		// The map name is the file name without ".yml", e.g. "Castle.yml" gives "Castle".
		mapName = file.getName().replace(".yml", "");
		fileConfiguration = YamlConfiguration.loadConfiguration(file);
		minPlayers = fileConfiguration.getInt("MinPlayers");
		maxPlayers = fileConfiguration.getInt("MaxPlayers");
		lobbyTime = Main.getInstance().getConfiguration().getInteger("LobbyTimer");
		// Keeps the configured start value so the countdown can be reset when players leave the
		// lobby.
		fullLobbyTime = lobbyTime;
		restartTime = Main.getInstance().getConfiguration().getInteger("RestartTimer");
		endlessMode = fileConfiguration.getBoolean("EndlessMode");
		difficulty = fileConfiguration.getInt("Difficulty");
		// Only 0, 1 and 2 are mapped; any other value leaves gameDifficulty null.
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
		// Starts the lobby task, whose first run is 20 ticks later, so the item parsing below
		// always finishes first.
		loadLobby();
		ConfigurationSection configurationSection = fileConfiguration.getConfigurationSection("InventoryItems");
		if(configurationSection != null)
		{

			for(String configType : configurationSection.getKeys(false))
			{
				// Only these four sections are read; other keys under InventoryItems are ignored.
				if(configType.equals("Lobby") || configType.equals("Spectator") || configType.equals("InGame") || configType.equals("Finish"))
				{
					Map<Integer, InventoryItem> inventoryItemMap = new HashMap<>();
					if(inventoryItems.containsKey(configType))
					{
						inventoryItemMap = inventoryItems.get(configType);
					}

					ConfigurationSection itemsSection = fileConfiguration.getConfigurationSection("InventoryItems." + configType);
					if(itemsSection != null)
					{
						for(String item : itemsSection.getKeys(false))
						{
							// Items without Enabled set to true are skipped entirely.
							if(fileConfiguration.getBoolean("InventoryItems." + configType + "." + item + ".Enabled"))
							{
								List<String> lore = fileConfiguration.getStringList("InventoryItems." + configType + "." + item + ".Lores");
								List<String> lores = new ArrayList<>();
								for(String s : lore)
								{
									lores.add(ChatColor.translateAlternateColorCodes('&', s));
								}

								int amount = 1;
								int dataId = fileConfiguration.getInt("InventoryItems." + configType + "." + item + ".DataId");
								String display = ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("InventoryItems." + configType + "." + item + ".DisplayName"));
								int slot = fileConfiguration.getInt("InventoryItems." + configType + "." + item + ".InventorySlot");
								List<String> performedCommands = fileConfiguration.getStringList("InventoryItems." + configType + "." + item + ".PerformedCommands");
								ConfigurationSection sites = fileConfiguration.getConfigurationSection("InventoryItems." + configType + "." + item + ".Sites");

								// Set for whichever section the detector appears in; a later
								// enabled entry overwrites the slot.
								if(item.equals("EnemyDetector"))
								{
									enemyDetectorEnabled = true;
									enemyDetectorSlot = slot;
								}

								ItemStack itemStack;
								// A Sites section turns the item into a written book. Each site
								// becomes one page, and every line ends with a colour reset and
								// newline so formatting does not bleed into the next line.
								if(sites != null)
								{
									String title = ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("InventoryItems." + configType + "." + item + ".Title"));
									String author = ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("InventoryItems." + configType + "." + item + ".Author"));
									List<String> list = new ArrayList<>();
									for(String site : sites.getKeys(false))
									{
										List<String> messageList = fileConfiguration.getStringList("InventoryItems." + configType + "." + item + ".Sites." + site + ".MessageList");
										String log = "";
										for(String s : messageList)
										{
											log += ChatColor.translateAlternateColorCodes('&', s) + "\u00a7r\n";
										}
										list.add(log);
									}

									itemStack = ItemStackUtils.getBookItem(display, title, author, lores, list);
								}
								else
								{
									// The Material value must be an exact enum name, or valueOf
									// throws and the arena fails to load. The Path tag records
									// which section the item came from.
									itemStack = ItemStackUtils.getNBTItem(Material.valueOf(fileConfiguration.getString("InventoryItems." + configType + "." + item + ".Material")), amount, dataId, display, "{Path:\"" + configType + '"' + "}", lores);
								}
								// Keyed by slot, so two items with the same slot leave only the
								// later one.
								inventoryItemMap.put(slot, new InventoryItem(itemStack, performedCommands, configType));
							}
						}
					}

					inventoryItems.put(configType, inventoryItemMap);
				}
			}
		}

		Bukkit.getPluginManager().callEvent(new ArenaLoadEvent(arena));

		// Refreshes player visibility for displayed players every 40 ticks (2 seconds), starting
		// after 40 ticks. It is kept in bukkitTasks with the other repeating tasks.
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
	 * Expects "world:x:y:z". If that world is not loaded, no stats hologram is created.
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
				// Endless maps rank the top 10 by most rounds survived; other maps rank by
				// shortest win time.
				if(endlessMode) stats = Main.getInstance().getStatsUtils().getHighestValues(getName(), StatsField.SURVIVED_ROUNDS, 10);
				else stats = Main.getInstance().getStatsUtils().getLowestValues(getName(), StatsField.FASTEST_WIN_TIME, 10);
				List<String> statsHologramLines = new ArrayList<>();
				// The win time is a millisecond count formatted in UTC, so it reads as elapsed
				// time: 3723000 ms shows as "01:02:03". A run of 24 hours or more wraps back to
				// 00.
				SimpleDateFormat mClockFormat = new SimpleDateFormat("HH:mm:ss");
				TimeZone timeZone = TimeZone.getTimeZone("UTC");
				mClockFormat.setTimeZone(timeZone);
				String message = Main.getInstance().getConfiguration().getMessage("StatsHologram.Players");

				List<String> hologramHeader = Main.getInstance().getConfiguration().getMessageList("StatsHologram.Header");
				for(String s : hologramHeader)
				{
					statsHologramLines.add(ChatColor.translateAlternateColorCodes('&', s.replace("%mapName%", getName())));
				}
				// Ranks 1 to 10 are looked up individually. Missing ranks are skipped, and
				// %placeId% keeps the original rank, so gaps can appear.
				for(int i = 1; i <= 10; i++)
				{
					if(stats.get(i) == null)
					{
						continue;
					}
					PlayerStats playerStats = stats.get(i);
					// A zero value means no recorded result for this mode, so the entry is not
					// listed.
					if((playerStats.getFastestWinTime() > 0 && !isEndlessMode()) || (isEndlessMode() && playerStats.getSurvivedRounds() > 0))
					{
						// The name comes from the online player, then the offline player, then the
						// UUID text.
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
	 * Expects "world:x:y:z:yaw:pitch". The world is loaded on demand if it is not already loaded.
	 */
	private void loadLobby()
	{
		gameState = Main.getInstance().getConfiguration().getMessage("State.Lobby");
		Bukkit.getPluginManager().callEvent(new ArenaStateChangeEvent(arena, gameState));
		String spawnLocationString = fileConfiguration.getString("SpawnLocation");
		String worldName = spawnLocationString.split(":")[0];
		if(Bukkit.getWorld(worldName) == null) Bukkit.createWorld(new WorldCreator(worldName));
		spawnLocation = new Location(Bukkit.getWorld(worldName), Double.valueOf(spawnLocationString.split(":")[1]),
				Double.valueOf(spawnLocationString.split(":")[2]), Double.valueOf(spawnLocationString.split(":")[3]));
		spawnLocation.setYaw(Float.valueOf(spawnLocationString.split(":")[4]));
		spawnLocation.setPitch(Float.valueOf(spawnLocationString.split(":")[5]));
		// In single-arena setups the whole world is held at time 14000 with the daylight cycle
		// off.
		if(!Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled"))
		{
			spawnLocation.getWorld().setTime(14000L);
			spawnLocation.getWorld().setGameRuleValue("doDaylightCycle", "false");
		}
		loadStats();
		// 27 slots, three rows, for the spectator teleporter.
		spectatorInventory = Bukkit.createInventory(null, 27, Main.getInstance().getConfiguration().getMessage("Spectator.Teleporter.InventoryName"));
		// Runs once per second after a one-second delay. This local "started" is separate from the
		// arena field of the same name. It only tracks whether ArenaPreStartEvent has been fired
		// for the current countdown.
		lobbyTask = new BukkitRunnable()
		{
			Title title = new Title();
			boolean started = false;

			public void run()
			{
				updateScoreboard();
				// The countdown only advances while at least minPlayers are present.
				if(getPlayers().size() >= minPlayers)
				{
					if(!started)
					{
						started = true;
						Bukkit.getPluginManager().callEvent(new ArenaPreStartEvent(arena));
					}
					// Checked before any title or sound, so 0 itself is never announced. The game
					// starts and the lobby task cancels itself.
					if(lobbyTime == 0)
					{
						startGame();
						this.cancel();
						return;
					}
					title.setFadeIn(5);
					title.setStay(20);
					title.setFadeOut(5);
					// Announcements go out at 10, at 5 and 4, and at 3, 2 and 1. The countdown
					// sound plays every second from 10 down to 1.
					if(lobbyTime == 10)
					{
						title.setTitle(Main.getInstance().getConfiguration().getMessage("GameStartTitlePrefixHigh") + lobbyTime);
						title.sendTimes(getPlayers());
						title.sendTitle(getPlayers());
						sendMessage(Main.getInstance().getConfiguration().getMessage("GameStartCountdown")
								.replace("%time%", Main.getInstance().getConfiguration().getMessage("GameStartChatPrefixHigh") + lobbyTime));
					}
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
					if(lobbyTime <= 10)
					{
						for(Player player : getPlayers())
						{
							player.playSound(player.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("Countdown")), .5F, 1.0F);
						}
					}

					Bukkit.getPluginManager().callEvent(new ArenaPreTickEvent(arena, lobbyTime));

					lobbyTime--;
				}
				else
				{
					// Falling below minPlayers fires ArenaPreStopEvent once, only if a countdown
					// was running, and the timer restarts from the full value.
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
	 * Refreshes the scoreboard every second, starting immediately.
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
	 * Counts in-game time once per second. The value is formatted before being incremented, so the
	 * first tick shows "00:00".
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
				// This check runs before the plain seconds rollover so that 59:59 becomes 01:00:00
				// instead of 60:00. Hours only appear once they are above zero.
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
				seconds++;
			}
		}.runTaskTimer(Main.getInstance(), 0L, 20L);
		bukkitTasks.add(bukkitTask);
	}

	/**
	 * Before runTime has produced a value, this returns the remaining lobby seconds as a plain
	 * number, e.g. "15".
	 */
	public String getInGameTime()
	{
		if(inGameTime == null)
		{
			return String.valueOf(lobbyTime);
		}

		return inGameTime;
	}
}
