/*
 * Shows leaderboard holograms built from the "Stats" config section, and also shows each nearby
 * player a private copy that carries their own value. It also counts wins, losses and kills from
 * arena events. A slow async timer rebuilds the shared holograms from storage. It then clears
 * every personal copy and calls runUpdate. A one-second timer calls runUpdate alone, which sends
 * or removes personal copies as players move. Both maps are touched by timers and event handlers
 * under this object's monitor. Quit, kick and respawn drop a player's copies so they are sent
 * again, and cancelTasks stops both timers.
 */
package Utils;

import Events.ArenaLooseEvent;
import Events.ArenaPlayerKillEnemyEvent;
import Events.ArenaWinEvent;

import MySQL.PlayerStats;
import MySQL.StatsField;

import Zombies.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class StatsHandler implements Listener {

	/**
	 * Shared holograms keyed by config id, rebuilt whole on each slow refresh.
	 */
	private Map<String, PrivateStatsHologram> hologramList;
	/**
	 * Per player UUID string, the personal copies currently shown, keyed by hologram name.
	 */
	private Map<String, Map<String, PrivateStatsHologram>> playersHolograms;

	/**
	 * Both timers are kept here so cancelTasks can stop them.
	 */
	private List<BukkitTask> tasks;

	public StatsHandler() {
		this.hologramList = new HashMap<>();
		this.playersHolograms = new HashMap<>();
		this.tasks = new ArrayList<>();
		BukkitTask task = new BukkitRunnable() {
			@Override
			public void run() {
				if(!Main.getInstance().getStats().isEnabled())
					return;

				// A fresh map each run means ids removed from the config disappear on the next
				// refresh.
				hologramList = new HashMap<>();
				ConfigurationSection section = Main.getInstance().getConfig().getConfigurationSection("Stats");
				if (section != null) {
					for (String id : section.getKeys(false)) {
						String worldName = Main.getInstance().getConfig().getString("Stats." + id + ".World");
						double x = Main.getInstance().getConfig().getDouble("Stats." + id + ".X");
						double y = Main.getInstance().getConfig().getDouble("Stats." + id + ".Y");
						double z = Main.getInstance().getConfig().getDouble("Stats." + id + ".Z");
						StatsField statsField = StatsField
								.valueOf(Main.getInstance().getConfig().getString("Stats." + id + ".StatsField"));
						String arenaName = Main.getInstance().getConfig().getString("Stats." + id + ".MapName");
						boolean global = Main.getInstance().getConfig().getBoolean("Stats." + id + ".Global");
						int rangeIndex = Main.getInstance().getConfig().getInt("Stats." + id + ".Amount");
						List<String> messages = Main.getInstance().getConfig().getStringList("Stats." + id + ".Messages");

						PrivateStatsHologram hologram = new PrivateStatsHologram(statsField, id, arenaName, global,
								messages, new Location(Bukkit.getWorld(worldName), x, y, z)).colorize()
								.replace("%mapName%", arenaName);
						Map<Integer, PlayerStats> indexStats;
						// Fastest win time is ranked from the lowest value up; every other field
						// from the highest down. Global entries rank across all maps, the others
						// only within MapName.
						if (statsField == StatsField.FASTEST_WIN_TIME) {
							indexStats = global
									? Main.getInstance().getStatsUtils().getLowestValues(statsField, rangeIndex)
									: Main.getInstance().getStatsUtils().getLowestValues(arenaName, statsField,
											rangeIndex);
						} else {
							indexStats = global
									? Main.getInstance().getStatsUtils().getHighestValues(statsField, rangeIndex)
									: Main.getInstance().getStatsUtils().getHighestValues(arenaName, statsField,
											rangeIndex);
						}

						// Ranks are 1-based. With Amount 3, placeholders %playerName_1% to
						// %playerName_3% and the matching %playerStats_n% are filled. A rank
						// missing from the result, or whose name can't be found, is blanked so no
						// raw placeholder stays visible.
						for (int index = 1; index <= rangeIndex; index++) {
							if (indexStats.containsKey(index)) {
								PlayerStats otherStats = indexStats.get(index);
								String playerName = "?";

								// An online player's current name is used first; otherwise the
								// server's offline-player record supplies it, which can yield
								// null.
								Player playerOnline = Bukkit.getPlayer(UUID.fromString(otherStats.getUniqueId()));
								if (playerOnline != null) {
									playerName = playerOnline.getName();
								} else {
									OfflinePlayer cachedClient = Bukkit
											.getOfflinePlayer(UUID.fromString(indexStats.get(index).getUniqueId()));
									if (cachedClient != null) {
										playerName = cachedClient.getName();
									}
								}

								if (playerName == null) {
									hologram.replace("%playerStats_" + index + "%", "").replace("%playerName_" + index + "%", "");
								} else if (playerName.equals("?")) {
									hologram.replace("%playerStats_" + index + "%", "").replace("%playerName_" + index + "%", "");
								} else {
									hologram.replace("%playerStats_" + index + "%",
											String.valueOf(indexStats.get(index).getStats(statsField))).replace("%playerName_" + index + "%", playerName);
								}
							} else {
								hologram.replace("%playerStats_" + index + "%", "").replace("%playerName_" + index + "%", "");
							}
						}

						// The maps are changed by both timers and by the player events, one at a
						// time.
						synchronized (StatsHandler.this) {
							hologramList.put(id, hologram);
						}
					}
				}
				// Under the lock, old personal copies are destroyed and forgotten. runUpdate then
				// finds no copies, so every nearby player is sent a fresh one built from the
				// refreshed holograms.
				synchronized (StatsHandler.this) {
					// Clearing personalized holograms
					removeStats();

					// Removing all players from hologram map
					playersHolograms = new HashMap<>();
					// Attempt to locate holograms
					runUpdate();
				}
			}
		}.runTaskTimerAsynchronously(Main.getInstance(), 100, Main.getInstance().getConfiguration().getInteger("DelayedUpdateTicks"));

		// Runs every 20 ticks, about once a second, starting after 150 ticks, so players walking
		// in or out of range see changes quickly.
		BukkitTask taskTwo = new BukkitRunnable() {
			@Override
			public void run() {
				runUpdate();
			}
		}.runTaskTimerAsynchronously(Main.getInstance(), 150L, 20L);

		tasks.add(task);
		tasks.add(taskTwo);
	}

	/**
	 * For each online player and each shared hologram there are three cases. In another world, any
	 * copy is destroyed and forgotten. Within 32 blocks, a copy is sent if none exists, or
	 * replaced once it has expired. Farther away, any copy is destroyed and forgotten.
	 */
	public synchronized void runUpdate() {
		if(!Main.getInstance().getStats().isEnabled())
			return;

		for (Player player : Bukkit.getOnlinePlayers()) {
			for (Entry<String, PrivateStatsHologram> entry : hologramList.entrySet()) {
				PrivateStatsHologram hologram = entry.getValue();
				// The world check must come first, because Location.distance throws when the two
				// locations are in different worlds.
				if (!player.getWorld().equals(hologram.getLocation().getWorld())) {
					if (playersHolograms.containsKey(player.getUniqueId().toString())) {
						if (playersHolograms.get(player.getUniqueId().toString()).containsKey(hologram.getName())) {
							playersHolograms.get(player.getUniqueId().toString()).get(hologram.getName()).getHologram().destroyFrom(player);
							playersHolograms.get(player.getUniqueId().toString()).remove(hologram.getName());
						}
					}
					continue;
				}
				if (player.getLocation().distance(hologram.getLocation()) < 32) {
					if (!playersHolograms.containsKey(player.getUniqueId().toString())) {
						playersHolograms.put(player.getUniqueId().toString(), new HashMap<>());
					}
					if (playersHolograms.get(player.getUniqueId().toString()).containsKey(hologram.getName())) {
						PrivateStatsHologram personalizedHologram = playersHolograms.get(player.getUniqueId().toString()).get(hologram.getName());
						// An existing copy is left alone until System.currentTimeMillis() passes
						// its getTimeout() value. It is then destroyed and rebuilt, which
						// refreshes the player's own number.
						if (System.currentTimeMillis() > personalizedHologram.getTimeout()) {
							personalizedHologram.getHologram().destroyFrom(player);
							PrivateStatsHologram personalCopy = hologram.clone();
							personalCopy.setTimeout(120000);

							PlayerStats personalMapStats = Main.getInstance().getStatsUtils().getMapPlayerStats(player.getUniqueId().toString(), hologram.getMapName());
							// Both lookups run, but only one is used: global stats when the
							// hologram is global, otherwise the player's stats for that map.
							PlayerStats personalGlobalStats = Main.getInstance().getStatsUtils().getGlobalPlayerStats(player.getUniqueId().toString(), hologram.getStatsField());

							String value;
							if (hologram.isGlobalStats()) {
								value = String.valueOf(personalGlobalStats.getStats(hologram.getStatsField()));
							} else {
								value = String.valueOf(personalMapStats.getStats(hologram.getStatsField()));
							}

							// The clone receives the personal value, so the shared hologram keeps
							// its %personalStats% placeholder for the next player.
							personalCopy.replace("%personalStats%", value);
							personalCopy.send(player);
							playersHolograms.get(player.getUniqueId().toString()).put(hologram.getName(), personalCopy);
						}
					} else {
						PrivateStatsHologram personalCopy = hologram.clone();
						personalCopy.setTimeout(120000);

						PlayerStats personalMapStats = Main.getInstance().getStatsUtils().getMapPlayerStats(player.getUniqueId().toString(), hologram.getMapName());
						PlayerStats personalGlobalStats = Main.getInstance().getStatsUtils().getGlobalPlayerStats(player.getUniqueId().toString(), hologram.getStatsField());
						String value;
						if (hologram.isGlobalStats()) {
							value = String.valueOf(personalGlobalStats.getStats(hologram.getStatsField()));
						} else {
							value = String.valueOf(personalMapStats.getStats(hologram.getStatsField()));
						}

						personalCopy.replace("%personalStats%", value);
						personalCopy.send(player);
						playersHolograms.get(player.getUniqueId().toString()).put(hologram.getName(), personalCopy);
					}
				} else {
					if (playersHolograms.containsKey(player.getUniqueId().toString())) {
						if (playersHolograms.get(player.getUniqueId().toString()).containsKey(hologram.getName())) {
							playersHolograms.get(player.getUniqueId().toString()).get(hologram.getName()).getHologram().destroyFrom(player);
							playersHolograms.get(player.getUniqueId().toString()).remove(hologram.getName());
						}
					}
				}
			}
		}
	}

	/**
	 * Destroys every stored copy for players still online; offline players are skipped. The map
	 * itself is left as is, so the caller replaces it afterwards.
	 */
	public synchronized void removeStats() {
		for (String uuid : playersHolograms.keySet()) {
			for (Entry<String, PrivateStatsHologram> stats : playersHolograms.get(uuid).entrySet()) {
				Player player = Bukkit.getPlayer(UUID.fromString(uuid));
				if (player == null) {
					continue;
				}
				stats.getValue().getHologram().destroyFrom(player);
			}
		}
	}

	/**
	 * Cancels both timers created in the constructor. Nothing restarts them, so this is only for
	 * shutdown.
	 */
	public void cancelTasks() {
		for (BukkitTask task : tasks) {
			task.cancel();
		}
	}

	/**
	 * Copies shown to a leaving player are destroyed and forgotten, so stale entries don't pile up
	 * under the UUID.
	 */
	@EventHandler
	public synchronized void quitPlayer(PlayerQuitEvent e) {
		Player player = e.getPlayer();

		if (playersHolograms.containsKey(player.getUniqueId().toString())) {
			for (Entry<String, PrivateStatsHologram> stats : playersHolograms.get(player.getUniqueId().toString())
					.entrySet()) {
				stats.getValue().getHologram().destroyFrom(player);
			}
			playersHolograms.remove(player.getUniqueId().toString());
		}
	}

	@EventHandler
	public synchronized void kickPlayer(PlayerKickEvent e) {
		Player player = e.getPlayer();

		if (playersHolograms.containsKey(player.getUniqueId().toString())) {
			for (Entry<String, PrivateStatsHologram> stats : playersHolograms.get(player.getUniqueId().toString())
					.entrySet()) {
				stats.getValue().getHologram().destroyFrom(player);
			}
			playersHolograms.remove(player.getUniqueId().toString());
		}
	}

	/**
	 * After a respawn, the player's copies are destroyed and the entry removed. The next runUpdate
	 * therefore treats them as having none and sends new copies.
	 */
	@EventHandler
	public synchronized void respawn(PlayerRespawnEvent e) {
		Player player = e.getPlayer();

		if (playersHolograms.containsKey(player.getUniqueId().toString())) {
			for (Entry<String, PrivateStatsHologram> stats : playersHolograms.get(player.getUniqueId().toString())
					.entrySet()) {
				stats.getValue().getHologram().destroyFrom(player);
			}
			playersHolograms.remove(player.getUniqueId().toString());
		}
	}

	@EventHandler
	public void arenaWin(ArenaWinEvent e) {
		// Each arena player's wins for this map are read and written back one higher, for example
		// 4 becomes 5. Players with no stats row are skipped.
		for (String uuid : e.getGameArena().getPlayersUUID()) {
			PlayerStats stats = Main.getInstance().getStatsUtils().getStats(e.getArenaName(), uuid);
			if (stats != null) {
				int newWinsStats = stats.getWins();
				newWinsStats += 1;
				Main.getInstance().getStatsUtils().updateStats(e.getArenaName(), StatsField.WINS, uuid, newWinsStats);
			}
		}
	}

	@EventHandler
	public void arenaLoose(ArenaLooseEvent e) {
		// Works the same as arenaWin, but on the looses counter.
		for (String uuid : e.getGameArena().getPlayersUUID()) {
			PlayerStats stats = Main.getInstance().getStatsUtils().getStats(e.getArenaName(), uuid);
			if (stats != null) {
				int newLoossStats = stats.getLooses();
				newLoossStats += 1;
				Main.getInstance().getStatsUtils().updateStats(e.getArenaName(), StatsField.LOOSES, uuid, newLoossStats);
			}
		}
	}

	@EventHandler
	public void arenaKill(ArenaPlayerKillEnemyEvent e) {
		// Only the killing player gains a kill, counted per arena name. Nothing changes when no
		// stats row exists.
		Player p = e.getPlayer();
		PlayerStats stats = Main.getInstance().getStatsUtils().getStats(e.getArenaName(),
				p.getUniqueId().toString());
		if (stats != null) {
			int newKillsStats = stats.getKills();
			newKillsStats += 1;
			Main.getInstance().getStatsUtils().updateStats(e.getArenaName(), StatsField.KILLS,
					p.getUniqueId().toString(), newKillsStats);
		}
	}
}
