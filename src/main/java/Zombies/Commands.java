/*
 * Routes the leave, start, stats and zombies commands sent by players: joining, leaving and
 * rejoining game arenas, starting and ending them, and printing a ten-place fastest-win
 * leaderboard per map. Admin subcommands of zombies write setup data into per-map YAML files under
 * the Maps folder of the plugin's data folder, or into Stats sections of the main plugin config.
 * Area-based setups take two steps: createArea 1 and createArea 2 record block corners for the
 * player in the two position maps, and a later save command reads both corners and removes them.
 * Each map name becomes Maps/<name>.yml and goes through isMapFile before use.
 */
package Zombies;

import MySQL.PlayerStats;
import MySQL.StatsField;

import Perks.PerkType;

import Utils.MapUtils;
import Utils.ZombieType;

import io.netty.util.internal.ThreadLocalRandom;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * A single onCommand tells commands apart by cmd.getName(), compared case-insensitively, so this
 * one executor serves whichever of leave, start, stats and zombies it is registered for. The
 * corner maps are instance fields, so a selection carries over between calls only while the same
 * instance handles them.
 */
public class Commands implements CommandExecutor {

    /**
     * First corner of the area selection for each player, filled by createArea 1 with the block
     * the player is looking at. Each area-based save command needs this map and secondPosition to
     * both hold the player, reads the two corners and removes both entries, so the next object
     * needs a fresh selection.
     */
    private Map<Player, Location> firstPosition = new HashMap<>();
    /**
     * Second corner, filled by createArea 2. The two corners may be set in either order and
     * overwritten any number of times before a save command uses them; only the save commands
     * remove them.
     */
    private Map<Player, Location> secondPosition = new HashMap<>();

    /**
     * Shared formatter that renders a millisecond count as hours, minutes and seconds for the
     * %formattedTime% placeholder of the leaderboards. For example 3723000 ms is 1 h 2 min 3 s and
     * prints as 01:02:03.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

    static {
        // The count is formatted as a point in time after the epoch, so the zone must be GMT for
        // the hours to come out as elapsed hours. In a zone two hours ahead, 83000 ms would print
        // as 02:01:23 instead of 00:01:23.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Bukkit treats a false return as a usage error. The refusals return false; every other path
     * ends in true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and command-block senders are turned away here because every branch below needs
        // a Player for permissions, arena membership, locations or chat replies.
        if(!(sender instanceof Player)) {
            return false;
        }
        Player player = (Player) sender;

        // Leaves the arena the player is in. The permission node is not fixed in code: it is read
        // from the message config under Commands.Leave.Permission, and a player without it gets no
        // reply at all.
        if(cmd.getName().equalsIgnoreCase("leave")) {
            if(player.hasPermission(Main.getInstance().getConfiguration().getMessage("Commands.Leave.Permission"))) {
                // getGameArena looks up the arena that currently holds this player; null means the
                // player is in no arena, and the LeaveArenaFailed message is sent instead.
                GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
                if(arena != null) {
                    // The player is removed before the confirmation is sent, so the LeaveArena
                    // message follows the removal.
                    arena.removePlayer(player);
                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("LeaveArena"));
                } else {
                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("LeaveArenaFailed"));
                }
            }
        }
        // Starts an arena. Without arguments the player's own arena is started; with arguments the
        // words name a map, and that named arena is started even when the player is inside a
        // different one.
        if(cmd.getName().equalsIgnoreCase("start")) {
            if(player.hasPermission(Main.getInstance().getConfiguration().getMessage("Commands.Start.Permission"))) {
                GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
                if(arena != null && args.length == 0) {
                    // A running arena is reported and left alone, so repeating /start while a game
                    // runs does not restart it.
                    if(arena.hasStarted()) {
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Arena is already running!");
                    } else {
                        // An arena with no players is refused with false, which also makes Bukkit
                        // show the usage text after the reply.
                        if(arena.getPlayers().isEmpty()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Arena is empty!");
                            return false;
                        }
                        // startGame runs only after the running and empty checks pass; the success
                        // reply follows the call.
                        arena.startGame();
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aThe Arena has been started!");
                    }
                } else {
                    if(args.length > 0) {
                        if(args.length >= 1) {
                            // Rebuilds a map name that contains spaces from all arguments, with
                            // one space between words and none after the last. For args ["Old",
                            // "Town"], i = 0 appends "Old " because 2 > 1, and i = 1 appends
                            // "Town" because 2 > 2 is false, giving "Old Town".
                            StringBuilder name = new StringBuilder();
                            for(int i = 0;i < args.length;i++) {
                                name.append(args[i] + (args.length > i+1?" ":""));
                            }
                            // The map must exist as Maps/<name>.yml in the data folder; isMapFile
                            // rejects names whose path resolves outside that folder, and such
                            // names get the same does-not-exist reply as a missing file.
                            File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                            if(!isMapFile(file) || !file.exists()) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                                return false;
                            }
                            // The file check only proves the map is set up; the arena itself comes
                            // from the list of loaded arenas, so a map that exists on disk but has
                            // no arena loaded under its name is not started.
                            GameArena gameArena = Main.getInstance().getConfiguration().getArenaByName(name.toString());
                            if(gameArena != null) {
                                // Same running and empty checks as the no-argument form, applied
                                // to the arena loaded under the joined name.
                                if(gameArena.hasStarted()) {
                                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Arena is already running!");
                                } else {
                                    if(gameArena.getPlayers().isEmpty()) {
                                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Arena is empty!");
                                        return false;
                                    }
                                    gameArena.startGame();
                                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aThe Arena has been started!");
                                }
                            }
                        }
                    } else {
                        // Reached only when the player is in no arena and gave no name, since a
                        // player in an arena without arguments took the first branch.
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/start <Name>");
                    }
                }
            }
        }
        // Leaderboard of fastest wins. Without arguments it lists the arena the player is in; with
        // arguments it lists the named map, which need not be loaded as an arena.
        if(cmd.getName().equalsIgnoreCase("stats")) {
            if(player.hasPermission(Main.getInstance().getConfiguration().getMessage("Commands.Stats.Permission"))) {
                GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
                if(arena != null && args.length == 0) {
                    // When the stats backend reports itself disabled, only a not-supported line is
                    // sent and no query is made.
                    if(Main.getInstance().getStats().isEnabled()) {
                        // Asks for ten places on FASTEST_WIN_TIME for this arena's name; the
                        // returned map is read by place number 1 to 10 below, and any place
                        // without an entry is skipped by the null check.
                        Map<Integer, PlayerStats> stats = Main.getInstance().getStatsUtils().getLowestValuesThenUnranked(arena.getName(), StatsField.FASTEST_WIN_TIME, 10);
                        for(int i = 1;i <= 10;i++) {
                            if(stats.get(i) != null) {
                                PlayerStats playerStats = stats.get(i);
                                // && binds tighter than ||, so this reads (time > 0 and not
                                // endless) or (endless and survived rounds > 0). A normal-mode
                                // entry with time 0 is hidden; an endless-mode entry shows once it
                                // survived at least one round, whatever its time.
                                if((playerStats.getFastestWinTime() > 0L) && !arena.isEndlessMode() || (arena.isEndlessMode() && playerStats.getSurvivedRounds() > 0)) {
                                    // The stored id must be in standard UUID text form for
                                    // UUID.fromString. An online player is looked up first because
                                    // its current name is at hand.
                                    Player toPlayer = Bukkit.getPlayer(UUID.fromString(playerStats.getUniqueId()));
                                    if(toPlayer != null) {
                                        // With a name present the place shows the name; otherwise
                                        // the UUID text stands in for %player%, and the same
                                        // PlaceRegistered template is used either way.
                                        if(toPlayer.getName() != null) {
                                            // Fills the template placeholders and then splits on
                                            // %next%, so one config entry can produce several chat
                                            // lines. A template "#%placeId% %player%%next%Time:
                                            // %formattedTime%" for place 2 and 65000 ms becomes
                                            // two lines, "#2 <name>" and "Time: 00:01:05".
                                            String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                    .replace("%placeId%", i + "")
                                                    .replace("%player%", toPlayer.getName())
                                                    .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                    .split("%next%");
                                            for(String msg : messages) {
                                                player.sendMessage(msg);
                                            }
                                        } else {
                                            String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                    .replace("%placeId%", i + "")
                                                    .replace("%player%", toPlayer.getUniqueId().toString())
                                                    .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                    .split("%next%");
                                            for(String msg : messages) {
                                                player.sendMessage(msg);
                                            }
                                        }
                                    } else {
                                        // Players who are not online are looked up as offline
                                        // players from the same UUID, so names of players who have
                                        // joined before can still be shown.
                                        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(playerStats.getUniqueId()));
                                        if(offlinePlayer != null) {
                                            if(offlinePlayer.getName() != null) {
                                                String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                        .replace("%placeId%", i + "")
                                                        .replace("%player%", offlinePlayer.getName())
                                                        .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                        .split("%next%");
                                                for(String msg : messages) {
                                                    player.sendMessage(msg);
                                                }
                                            } else {
                                                String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                        .replace("%placeId%", i + "")
                                                        .replace("%player%", offlinePlayer.getUniqueId().toString())
                                                        .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                        .split("%next%");
                                                for(String msg : messages) {
                                                    player.sendMessage(msg);
                                                }
                                            }
                                        } else {
                                            // This branch uses the separate PlaceUnregistered
                                            // template, with a fixed text in place of the player
                                            // name; the place number and time are still filled in.
                                            String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceUnregistered")
                                                    .replace("%placeId%", i + "")
                                                    .replace("%player%", "<Error converting UUID>")
                                                    .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                    .split("%next%");
                                            for(String msg : messages) {
                                                player.sendMessage(msg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Same guard as in the named form below: with stats disabled no
                        // leaderboard is built.
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cStats are not supported!");
                    }
                } else {
                    // Named form, also used by a player inside an arena who passes a map name; the
                    // arguments are joined with single spaces into the map name.
                    if(args.length > 0) {
                        if(args.length >= 1) {
                            StringBuilder name = new StringBuilder();
                            for(int i = 0;i < args.length;i++) {
                                name.append(args[i] + (args.length > i+1?" ":""));
                            }
                            // A name such as "Old Town" maps to the file Maps/Old Town.yml; the
                            // space stays in the file name.
                            File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                            if(!isMapFile(file) || !file.exists()) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                                return false;
                            }
                            if(Main.getInstance().getStats().isEnabled()) {
                                // Queried by the joined map name rather than through an arena
                                // object, so stats for maps without a loaded arena are still
                                // listed.
                                Map<Integer, PlayerStats> stats = Main.getInstance().getStatsUtils().getLowestValuesThenUnranked(name.toString(), StatsField.FASTEST_WIN_TIME, 10);
                                // The mode is taken from the loaded arena with this name, or from
                                // the map file when no arena is loaded under it.
                                GameArena gameArena = Main.getInstance().getConfiguration().getArenaByName(name.toString());
                                // getBoolean returns false for a missing key, so a map file
                                // without EndlessMode.Enabled counts as normal mode, and its
                                // entries need a fastest win time above zero to be shown.
                                boolean endlessMode = gameArena != null ? gameArena.isEndlessMode() : YamlConfiguration.loadConfiguration(file).getBoolean("EndlessMode.Enabled");
                                for(int i = 1;i <= 10;i++) {
                                    if(stats.get(i) != null) {
                                        PlayerStats playerStats = stats.get(i);
                                        // Same visibility rule as the no-argument form, using the
                                        // mode resolved just above instead of a loaded arena.
                                        if((playerStats.getFastestWinTime() > 0L) && !endlessMode || (endlessMode && playerStats.getSurvivedRounds() > 0)) {
                                            // Bukkit.getPlayer with a UUID finds only online
                                            // players; null sends the lookup on to the offline
                                            // branch.
                                            Player toPlayer = Bukkit.getPlayer(UUID.fromString(playerStats.getUniqueId()));
                                            if(toPlayer != null) {
                                                if(toPlayer.getName() != null) {
                                                    String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                            .replace("%placeId%", i + "")
                                                            .replace("%player%", toPlayer.getName())
                                                            .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                            .split("%next%");
                                                    for(String msg : messages) {
                                                        player.sendMessage(msg);
                                                    }
                                                } else {
                                                    String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                            .replace("%placeId%", i + "")
                                                            .replace("%player%", toPlayer.getUniqueId().toString())
                                                            .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                            .split("%next%");
                                                    for(String msg : messages) {
                                                        player.sendMessage(msg);
                                                    }
                                                }
                                            } else {
                                                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(playerStats.getUniqueId()));
                                                // The offline lookup result is checked for null
                                                // before use; a null result leads to the
                                                // PlaceUnregistered line instead of a name or UUID.
                                                if(offlinePlayer != null) {
                                                    if(offlinePlayer.getName() != null) {
                                                        String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                                .replace("%placeId%", i + "")
                                                                .replace("%player%", offlinePlayer.getName())
                                                                .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                                .split("%next%");
                                                        for(String msg : messages) {
                                                            player.sendMessage(msg);
                                                        }
                                                    } else {
                                                        String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                                .replace("%placeId%", i + "")
                                                                .replace("%player%", offlinePlayer.getUniqueId().toString())
                                                                .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                                .split("%next%");
                                                        for(String msg : messages) {
                                                            player.sendMessage(msg);
                                                        }
                                                    }
                                                } else {
                                                    String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceUnregistered")
                                                            .replace("%placeId%", i + "")
                                                            .replace("%player%", "<Error converting UUID>")
                                                            .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                            .split("%next%");
                                                    for(String msg : messages) {
                                                        player.sendMessage(msg);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cStats are not supported!");
                            }
                        }
                    } else {
                        // Usage hint, reached when the player is in no arena and gave no map name.
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/stats <Name>");
                    }
                }
            }
        }
        // The sections below are separate if-blocks, not an else-if chain, so one call can pass
        // through several. With no arguments each section the player is allowed into prints its
        // own help lines, so an admin sees the join, stats, start, stop and admin help one after
        // another.
        if(cmd.getName().equalsIgnoreCase("zombies")) {
            if(args.length == 0) {
                // Join and leave subcommands exist only while MultiArena.Enabled is set in the
                // configuration; otherwise the bare command prints none of their help.
                if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")) {
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies leave");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies join <name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies rejoin <name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies randomJoin");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies randomJoin <Mode>");
                    // The menu help line shows only when MapMenuEnabled is also set, matching the
                    // check on the menu subcommand below.
                    if(Main.getInstance().getConfiguration().getBoolean("MapMenuEnabled")) {
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies menu");
                    }
                }
            }
            if(args.length == 1) {
                if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")) {
                    if(args[0].equalsIgnoreCase("menu")) {
                        if(Main.getInstance().getConfiguration().getBoolean("MapMenuEnabled")) {
                            // Opens the map menu for this player; the two flag arguments are
                            // passed as written.
                            Main.getInstance().getMenuHandler().open(player, true, false);
                        }
                    }
                    // Same effect as /leave, but it needs no permission node, only multi-arena
                    // mode.
                    if(args[0].equalsIgnoreCase("leave")) {
                        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
                        if(arena != null) {
                            arena.removePlayer(player);
                            player.sendMessage(Main.getInstance().getConfiguration().getMessage("LeaveArena"));
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getMessage("LeaveArenaFailed"));
                        }
                    }
                    // Joins a random arena that is still waiting. When no arenas are configured at
                    // all, the MultiArenaMapsFailed message is sent and false returned.
                    if(args[0].equalsIgnoreCase("randomJoin")) {
                        if(!Main.getInstance().getConfiguration().getArenaList().isEmpty()) {
                            List<GameArena> joinableArenas = new ArrayList<>();
                            for(GameArena multiArena : Main.getInstance().getConfiguration().getArenaList()) {
                                // Arenas that have started or stopped are skipped, so a random
                                // join lands only in an arena still in its waiting phase.
                                if(!multiArena.hasStarted() && !multiArena.hasStopped()) {
                                    // full arenas are only joinable with the premium permission
                                    if(multiArena.getDisplayedPlayers().size() >= multiArena.getMaxPlayers()) {
                                        // Full means displayed players at or above the maximum.
                                        // With a maximum of 8 and 8 displayed, the arena counts as
                                        // joinable only when PremiumKickEnabled is on and the
                                        // player holds zombies.fulljoin; with 7 displayed it is
                                        // joinable for anyone.
                                        if(Main.getInstance().getConfiguration().getBoolean("PremiumKickEnabled")) {
                                            if(player.hasPermission("zombies.fulljoin")) {
                                                joinableArenas.add(multiArena);
                                            }
                                        }
                                    } else {
                                        joinableArenas.add(multiArena);
                                    }
                                }
                            }
                            // Every candidate was filtered out, for instance because all were
                            // running or full; the player gets the same message as when no arenas
                            // exist.
                            if(joinableArenas.isEmpty()) {
                                player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaMapsFailed"));
                                return false;
                            }
                            // nextInt(size) returns an index from 0 to size - 1, so each joinable
                            // arena is equally likely; with three candidates each one is picked
                            // with probability one third.
                            GameArena multiArena = joinableArenas.get(ThreadLocalRandom.current().nextInt(joinableArenas.size()));
                            if(multiArena != null) {
                                if(multiArena.hasStopped()) {
                                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaJoinEndFailed"));
                                    return false;
                                }
                                // A player already in the chosen arena gets no message and stays
                                // where they are.
                                if(!multiArena.hasPlayer(player)) {
                                    // The player is removed from the arena they are currently in
                                    // first; checkRemovePlayer is then called on the target before
                                    // addPlayer, in that order.
                                    GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
                                    if(arena != null) {
                                        arena.removePlayer(player);
                                    }
                                    multiArena.checkRemovePlayer(player);
                                    // addPlayer reports failure with false; the player is told,
                                    // but the command still returns true, so no usage text is
                                    // shown.
                                    if(!multiArena.addPlayer(player)) {
                                        player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaJoinFailed"));
                                    }
                                }
                            }
                        } else {
                            // Reached when the arena list itself is empty, before any filtering
                            // takes place.
                            player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaMapsFailed"));
                            return false;
                        }
                    }
                }
            }
            if(args.length >= 2) {
                if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")) {
                    if(args[0].equalsIgnoreCase("randomJoin")) {
                        // Only "endless", in any letter case, selects endless arenas; every other
                        // word, such as "hard" or "normal", means normal mode.
                        String mode = args[1].equalsIgnoreCase("endless") ? "Endless" : "Normal";
                        List<GameArena> modeArenas = new ArrayList<>();
                        // When the menu handler has no mode recorded for this player, the
                        // requested mode may fall back to the other kind; when it has one, only
                        // arenas of exactly the requested kind are used. Only whether a mode is
                        // recorded matters here, not its value.
                        if(Main.getInstance().getMenuHandler().getMode(player) == null) {
                            List<GameArena> endlessArenas = new ArrayList<>();
                            List<GameArena> normalArenas = new ArrayList<>();
                            // Splits all configured arenas by their endless flag; every arena ends
                            // up in exactly one of the two lists.
                            for(GameArena arenaMap : Main.getInstance().getConfiguration().getArenaList()) {
                                if(arenaMap.isEndlessMode()) {
                                    endlessArenas.add(arenaMap);
                                } else {
                                    normalArenas.add(arenaMap);
                                }
                            }
                            // fall back to the other mode when no arena of the requested mode exists
                            if(mode.equals("Endless") && endlessArenas.isEmpty()) {
                                modeArenas = normalArenas;
                            } else {
                                if(mode.equals("Endless")) {
                                    modeArenas = endlessArenas;
                                }
                            }
                            // Mirror of the endless fallback above. For "randomJoin normal" with
                            // no normal arenas and two endless ones, modeArenas becomes the
                            // endless list of two.
                            if(mode.equals("Normal") && normalArenas.isEmpty()) {
                                modeArenas = endlessArenas;
                            } else {
                                if(mode.equals("Normal")) {
                                    modeArenas = normalArenas;
                                }
                            }
                        } else {
                            // Strict filter: an arena is kept only when its endless flag matches
                            // the requested mode, with no fallback.
                            for(GameArena arenaMap : Main.getInstance().getConfiguration().getArenaList()) {
                                if((arenaMap.isEndlessMode() && mode.equals("Endless")) || (!arenaMap.isEndlessMode() && mode.equals("Normal"))) {
                                    modeArenas.add(arenaMap);
                                }
                            }
                        }
                        // An empty list here means no arena of a usable kind exists, so the
                        // failure message is sent before any joinability check.
                        if(!modeArenas.isEmpty()) {
                            List<GameArena> joinableArenas = new ArrayList<>();
                            // The same waiting-phase and capacity rules as the one-argument
                            // randomJoin, applied to the arenas of the chosen mode.
                            for(GameArena multiArena : modeArenas) {
                                if(!multiArena.hasStarted() && !multiArena.hasStopped()) {
                                    if(multiArena.getDisplayedPlayers().size() >= multiArena.getMaxPlayers()) {
                                        if(Main.getInstance().getConfiguration().getBoolean("PremiumKickEnabled")) {
                                            if(player.hasPermission("zombies.fulljoin")) {
                                                joinableArenas.add(multiArena);
                                            }
                                        }
                                    } else {
                                        joinableArenas.add(multiArena);
                                    }
                                }
                            }
                            if(joinableArenas.isEmpty()) {
                                player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaMapsFailed"));
                                return false;
                            }
                            // Uniform pick among the joinable arenas of the chosen mode.
                            GameArena multiArena = joinableArenas.get(ThreadLocalRandom.current().nextInt(joinableArenas.size()));
                            if(multiArena != null) {
                                if(multiArena.hasStopped()) {
                                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaJoinEndFailed"));
                                    return false;
                                }
                                // The join sequence matches the one-argument form: leave the
                                // current arena, let the target clear any stale entry for the
                                // player, then add.
                                if(!multiArena.hasPlayer(player)) {
                                    GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
                                    if(arena != null) {
                                        arena.removePlayer(player);
                                    }
                                    multiArena.checkRemovePlayer(player);
                                    if(!multiArena.addPlayer(player)) {
                                        player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaJoinFailed"));
                                    }
                                }
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaMapsFailed"));
                            return false;
                        }
                    }
                    // Rejoins an arena by name after leaving it; the name is built from all words
                    // after rejoin.
                    if(args[0].equalsIgnoreCase("rejoin")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        // isArena confirms the name before getArenaByName fetches it; an unknown
                        // name gets the does-not-exist reply.
                        if(Main.getInstance().getConfiguration().isArena(name.toString())) {
                            GameArena multiArena = Main.getInstance().getConfiguration().getArenaByName(name.toString());
                            if(multiArena != null) {
                                // A stopped arena can no longer be joined, so the reply is sent
                                // and false returned.
                                if(multiArena.hasStopped()) {
                                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaJoinEndFailed"));
                                    return false;
                                }
                                if(!multiArena.hasPlayer(player)) {
                                    // Only players the arena has recorded as having quit may
                                    // rejoin; any other player gets MultiArenaRejoinFailed. Unlike
                                    // join, the player is not first removed from another arena
                                    // here.
                                    if(!multiArena.isQuitPlayer(player)) {
                                        player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaRejoinFailed"));
                                    } else {
                                        multiArena.checkRemovePlayer(player);
                                        if(!multiArena.addPlayer(player)) {
                                            player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaJoinFailed"));
                                        }
                                    }
                                }
                            }
                        } else {
                            // An unknown name is reported without returning false, so no usage
                            // text follows, unlike the map-file checks elsewhere.
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                        }
                    }
                    // Joins an arena by name, the name being all words after join joined with
                    // single spaces.
                    if(args[0].equalsIgnoreCase("join")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        if(Main.getInstance().getConfiguration().isArena(name.toString())) {
                            GameArena multiArena = Main.getInstance().getConfiguration().getArenaByName(name.toString());
                            if(multiArena != null) {
                                if(multiArena.hasStopped()) {
                                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaJoinEndFailed"));
                                    return false;
                                }
                                // A player already in this arena gets no reply; anyone else is
                                // first removed from the arena they are in, then added here.
                                if(!multiArena.hasPlayer(player)) {
                                    GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
                                    if(arena != null) {
                                        arena.removePlayer(player);
                                    }
                                    multiArena.checkRemovePlayer(player);
                                    if(!multiArena.addPlayer(player)) {
                                        player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaJoinFailed"));
                                    }
                                }
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                        }
                    }
                }
            }
            // Leaderboard by map name for holders of zombies.stats or zombies.admin, independent
            // of multi-arena mode.
            if(player.hasPermission("zombies.stats") || player.hasPermission("zombies.admin")) {
                if(args.length == 0) {
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies stats <Name>");
                }
                if(args.length >= 2) {
                    // The stats word is followed by the map name, which may contain spaces; the
                    // length check requires at least one name word.
                    if(args[0].equalsIgnoreCase("stats")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        // The positive form of the usual check: the map must lie inside Maps and
                        // exist, otherwise the does-not-exist reply is sent and false returned.
                        if(isMapFile(file) && file.exists()) {
                            if(Main.getInstance().getStats().isEnabled()) {
                                Map<Integer, PlayerStats> stats = Main.getInstance().getStatsUtils().getLowestValuesThenUnranked(name.toString(), StatsField.FASTEST_WIN_TIME, 10);
                                // Same filter and mode as /stats.
                                GameArena gameArena = Main.getInstance().getConfiguration().getArenaByName(name.toString());
                                boolean endlessMode = gameArena != null ? gameArena.isEndlessMode() : YamlConfiguration.loadConfiguration(file).getBoolean("EndlessMode.Enabled");
                                for(int i = 1;i <= 10;i++) {
                                    if(stats.get(i) != null) {
                                        PlayerStats playerStats = stats.get(i);
                                        if((playerStats.getFastestWinTime() > 0L) && !endlessMode || (endlessMode && playerStats.getSurvivedRounds() > 0)) {
                                            Player toPlayer = Bukkit.getPlayer(UUID.fromString(playerStats.getUniqueId()));
                                            if(toPlayer != null) {
                                                if(toPlayer.getName() != null) {
                                                    // %formattedTime% is filled from the fastest win
                                                    // time also in endless mode, where the filter looked
                                                    // at survived rounds; an endless entry with time 0
                                                    // and three rounds survived shows 00:00:00.
                                                    String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                            .replace("%placeId%", i + "")
                                                            .replace("%player%", toPlayer.getName())
                                                            .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                            .split("%next%");
                                                    for(String msg : messages) {
                                                        player.sendMessage(msg);
                                                    }
                                                } else {
                                                    String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                            .replace("%placeId%", i + "")
                                                            .replace("%player%", toPlayer.getUniqueId().toString())
                                                            .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                            .split("%next%");
                                                    for(String msg : messages) {
                                                        player.sendMessage(msg);
                                                    }
                                                }
                                            } else {
                                                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(playerStats.getUniqueId()));
                                                if(offlinePlayer != null) {
                                                    if(offlinePlayer.getName() != null) {
                                                        String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                                .replace("%placeId%", i + "")
                                                                .replace("%player%", offlinePlayer.getName())
                                                                .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                                .split("%next%");
                                                        for(String msg : messages) {
                                                            player.sendMessage(msg);
                                                        }
                                                    } else {
                                                        String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceRegistered")
                                                                .replace("%placeId%", i + "")
                                                                .replace("%player%", offlinePlayer.getUniqueId().toString())
                                                                .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                                .split("%next%");
                                                        for(String msg : messages) {
                                                            player.sendMessage(msg);
                                                        }
                                                    }
                                                } else {
                                                    // Reached when no offline player object was
                                                    // returned; the place number is still shown with the
                                                    // fixed placeholder text.
                                                    String[] messages = Main.getInstance().getConfiguration().getMessage("Leaderboard.PlaceUnregistered")
                                                            .replace("%placeId%", i + "")
                                                            .replace("%player%", "<Error converting UUID>")
                                                            .replace("%formattedTime%", format.format(playerStats.getFastestWinTime()))
                                                            .split("%next%");
                                                    for(String msg : messages) {
                                                        player.sendMessage(msg);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cStats are not supported!");
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                    }
                }
            }
            // Starts an arena by map name for holders of zombies.start or zombies.admin, with the
            // same checks as /start <Name>.
            if(player.hasPermission("zombies.start") || player.hasPermission("zombies.admin")) {
                if(args.length == 0) {
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies start <Name>");
                }
                if(args.length >= 2) {
                    if(args[0].equalsIgnoreCase("start")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        // The arena must be loaded under the map name; an existing file without a
                        // loaded arena ends without a reply.
                        GameArena gameArena = Main.getInstance().getConfiguration().getArenaByName(name.toString());
                        if(gameArena != null) {
                            if(gameArena.hasStarted()) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Arena is already running!");
                            } else {
                                // Starting an empty arena is refused here as in /start, returning
                                // false.
                                if(gameArena.getPlayers().isEmpty()) {
                                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Arena is empty!");
                                    return false;
                                }
                                gameArena.startGame();
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aThe Arena has been started!");
                            }
                        }
                    }
                }
            }
            // Ends a game by map name for holders of zombies.stop or zombies.admin.
            if(player.hasPermission("zombies.stop") || player.hasPermission("zombies.admin")) {
                if(args.length == 0) {
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies stop <Name>");
                }
                if(args.length >= 2) {
                    if(args[0].equalsIgnoreCase("stop")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        GameArena gameArena = Main.getInstance().getConfiguration().getArenaByName(name.toString());
                        if(gameArena != null) {
                            // Only the stopped state is checked, so an arena that is still waiting
                            // and has not started is ended too.
                            if(gameArena.hasStopped()) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Arena is not running!");
                            } else {
                                // endGame is called and the reply says the arena is now ending;
                                // the rest of the shutdown is up to GameArena.
                                gameArena.endGame();
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aThe Arena is now ending!");
                            }
                        }
                    }
                }
            }
            // Admin subcommands. Their blocks are grouped by argument count, and inside each group
            // a subcommand is matched on args[0] case-insensitively.
            if(player.hasPermission("zombies.admin")) {
                if(args.length == 0) {
                    // Help list shown to admins with no arguments, after the other help sections
                    // above.
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies addMap <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies setSpawn <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies setLobby <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies setReset <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies addDefaultBossSpawn <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies addBossSpawn <ZombieType> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies createArea <1/2>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies saveBlockWindow <WindowName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies saveZombieWindowArea <WindowName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies savePlayerWindowArea <WindowName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies saveDoor <Gold> <DoorName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies saveFakeDoor <Gold> <DoorName> <FakeDoorName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies toggleDoor <DoorName> <RoundId> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies connectDoors <DoorName> <DoorName,..> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies addDefaultSpawner <SpawnerName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies addSpawner <SpawnerName> <DoorName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies connectSpawner <SpawnerName> <WindowName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies saveArmorPackShop <Gold> <Leather|Gold|Iron|Diamond> <Up|Down> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies saveWeaponShop <WeaponGold> <AmmoGold> <WeaponName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies savePerkShop <PerkGold> <PerkName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies savePowerSwitch <PowerSwitchGold> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies addQuavaVan <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies addTeamMachine <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies saveUltimateMachine <Gold> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies saveStatsHologram <Name>");
                    player.sendMessage(" ");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies giveGold <Player> <Amount>");
                    player.sendMessage(" ");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies skipRound <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies toggleEndlessMode <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies toggleDifficulty <Name>");
                    player.sendMessage(" ");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies find <PlayerName>");
                    player.sendMessage(" ");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies addMapStatsHologram <Amount> <StatsName> <Name> <MapName>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies addGlobalStatsHologram <Amount> <StatsName> <Name>");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies removeStatsHologram <Name>");
                    player.sendMessage(" ");
                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7/zombies reload");
                }
                // Exactly two arguments: removeStatsHologram <Name>, where Name is a single word
                // naming a section under Stats in the main config.
                if(args.length == 2) {
                    if(args[0].equalsIgnoreCase("removeStatsHologram")) {
                        String statsName = args[1];
                        if(Main.getInstance().getConfig().getConfigurationSection("Stats." + statsName) != null) {
                            // Setting the path to null removes the whole section; saveConfig
                            // writes the change to disk and reloadConfig reads it back, so later
                            // lookups see it gone.
                            Main.getInstance().getConfig().set("Stats." + statsName, null);
                            Main.getInstance().saveConfig();
                            Main.getInstance().reloadConfig();
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aStats got removed!");
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThat Stats Name is not in use!");
                        }
                    }
                }
                // Exactly four arguments: addGlobalStatsHologram <Amount> <StatsName> <Name>. The
                // stats name and the hologram name are one word each.
                if(args.length == 4) {
                    if(args[0].equalsIgnoreCase("addGlobalStatsHologram")) {
                        int amount;
                        try {
                            // Any text that is not a whole number in int range, such as "ten" or
                            // "3.5", is refused with false.
                            amount = Integer.parseInt(args[1]);
                        } catch (Exception ignored) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§c " + args[1] + " is not a valid number!");
                            return false;
                        }
                        // Stats names are compared upper-cased, so "fastest_win_time" is checked
                        // as FASTEST_WIN_TIME.
                        String statsField = args[2].toUpperCase();
                        if(StatsField.existField(statsField)) {
                            String statsName = args[3];
                            // A hologram name already present under Stats is refused rather than
                            // overwritten.
                            if(Main.getInstance().getConfig().getConfigurationSection("Stats." + statsName) == null) {
                                // Builds the display template: header, field label, one line per
                                // rank, then the personal line. The label is the field with
                                // underscores turned to spaces in lower case, so FASTEST_WIN_TIME
                                // shows as "fastest win time".
                                List<String> messages = new ArrayList<>();
                                messages.add("&6Global Stats");
                                messages.add(" ");
                                messages.add("&7Showing &c" + statsField.replace("_", " ").toLowerCase());
                                messages.add(" ");
                                // One line per place. With Amount 3 the lines reference
                                // %playerName_1% to %playerName_3% and %playerStats_1% to
                                // %playerStats_3%; an Amount of 0 or below adds no rank lines.
                                for(int i = 1;i <= amount;i++) {
                                    messages.add("&7" + i + ". &c%playerName_" + i + "% &b%playerStats_" + i + "%");
                                }
                                messages.add(" ");
                                messages.add("&7Personal Global Stats");
                                messages.add("%personalStats%");
                                // With copyDefaults on, defaults added below are copied into the
                                // config when it is saved. The section was checked to be absent,
                                // so these defaults become its values when saveConfig runs.
                                Main.getInstance().getConfig().options().copyDefaults(true);
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".StatsField", statsField);
                                // An empty map name together with Global true marks the hologram
                                // as covering all maps.
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".MapName", "");
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Global", true);
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Amount", amount);
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Messages", messages);
                                // The hologram position is the player's world and exact
                                // coordinates; no yaw or pitch is stored.
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".World", player.getWorld().getName());
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".X", player.getLocation().getX());
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Y", player.getLocation().getY());
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Z", player.getLocation().getZ());
                                Main.getInstance().saveConfig();
                                Main.getInstance().reloadConfig();
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aStats have been added!");
                            } else {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§a" + statsName + "§c is already in use!");
                            }
                        } else {
                            // An unknown stats name gets a reply listing every StatsField constant
                            // name, so the admin can pick a valid one.
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§c" + statsField + " is not a valid Stats Name");
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "");
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7Here are some Names that you might be interested:");
                            List<String> validNames = new ArrayList<>();
                            for(StatsField field : StatsField.values()) {
                                validNames.add(field.name());
                            }
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§a" + validNames);
                        }
                    }
                }
                // Five or more arguments: addMapStatsHologram <Amount> <StatsName> <Name>
                // <MapName>; the map name starts at the fifth argument and may contain spaces.
                if(args.length >= 5) {
                    if(args[0].equalsIgnoreCase("addMapStatsHologram")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 4;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        // The map file is checked before the amount is parsed, so a bad map name
                        // is reported even when the amount is also invalid.
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        int amount;
                        try {
                            amount = Integer.parseInt(args[1]);
                        } catch (Exception ignored) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§c " + args[1] + " is not a valid number!");
                            return false;
                        }
                        String statsField = args[2].toUpperCase();
                        if(StatsField.existField(statsField)) {
                            String statsName = args[3];
                            if(Main.getInstance().getConfig().getConfigurationSection("Stats." + statsName) == null) {
                                List<String> messages = new ArrayList<>();
                                messages.add("&6Map Stats");
                                // The extra %mapName% line sits under the header; otherwise the
                                // template matches the global one.
                                messages.add("%mapName%");
                                messages.add(" ");
                                messages.add("&7Showing &c" + statsField.replace("_", " ").toLowerCase());
                                messages.add(" ");
                                for(int i = 1;i <= amount;i++) {
                                    messages.add("&7" + i + ". &c%playerName_" + i + "% &b%playerStats_" + i + "%");
                                }
                                messages.add(" ");
                                messages.add("&7Personal Stats");
                                messages.add("%personalStats%");
                                Main.getInstance().getConfig().options().copyDefaults(true);
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".StatsField", statsField);
                                // The joined map name is stored with Global false, tying the
                                // hologram to that one map.
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".MapName", name.toString());
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Global", false);
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Amount", amount);
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Messages", messages);
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".World", player.getWorld().getName());
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".X", player.getLocation().getX());
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Y", player.getLocation().getY());
                                Main.getInstance().getConfig().addDefault("Stats." + statsName + ".Z", player.getLocation().getZ());
                                Main.getInstance().saveConfig();
                                Main.getInstance().reloadConfig();
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aStats have been added!");
                            } else {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§a" + statsName + "§c is already in use!");
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§c" + statsField + " is not a valid Stats Name");
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "");
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7Here are some Names that you might be interested:");
                            List<String> validNames = new ArrayList<>();
                            for(StatsField field : StatsField.values()) {
                                validNames.add(field.name());
                            }
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§a" + validNames);
                        }
                    }
                }
                if(args.length == 2) {
                    // find <PlayerName>: reports which arena, if any, an online player is in.
                    if(args[0].equalsIgnoreCase("find")) {
                        String playerName = args[1];
                        // Bukkit.getPlayer with a name may match the start of an online name,
                        // unlike getPlayerExact used by giveGold; the reply uses the matched
                        // player's full name.
                        Player toPlayer = Bukkit.getPlayer(playerName);
                        if(toPlayer == null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cPlayer §7" + playerName + " §cis not online!");
                        } else {
                            GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(toPlayer);
                            if(gameArena == null) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cPlayer §7" + toPlayer.getName() + " §cis currently not in a game.");
                            } else {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7Player §e" + toPlayer.getName() + " §7is currently in Arena §c" + gameArena.getName());
                            }
                        }
                    }
                }
                if(args.length == 1) {
                    // reload re-reads the plugin configuration through the configuration object;
                    // the flag passed is kept as written.
                    if(args[0].equalsIgnoreCase("reload")) {
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aReloading..");
                        Main.getInstance().getConfiguration().reload(true);
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aReloading complete.");
                    }
                }
                if(args.length == 3) {
                    // giveGold <Player> <Amount> adds gold to a player inside an arena.
                    if(args[0].equalsIgnoreCase("giveGold")) {
                        String playerName = args[1];
                        int amount = 0;
                        try {
                            // Negative numbers parse too, so "-50" passes -50 on to addGold
                            // unchanged.
                            amount = Integer.parseInt(args[2]);
                        } catch (Exception ignored) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7" + args[2] + " §cis not a valid number");
                            return false;
                        }
                        // Exact name match, ignoring case; a partial name does not find a player
                        // here.
                        Player toPlayer = Bukkit.getPlayerExact(playerName);
                        if(toPlayer == null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Player §7" + playerName + " §cis not online!");
                            return false;
                        }
                        // Gold belongs to an arena, so the player must be in one; otherwise the
                        // reply is sent and false returned.
                        GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(toPlayer);
                        if(gameArena == null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Player §7" + playerName + " §cis not in a game");
                            return false;
                        }
                        gameArena.addGold(toPlayer, amount);
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§e" + playerName + " §7received §6" + amount + " Gold");
                    }
                }
                // Five or more arguments: the shop and fake-door commands take three values after
                // the subcommand, so the map name begins at the fifth argument.
                if(args.length >= 5) {
                    // saveArmorPackShop <Gold> <Type> <Pack> <Name>: registers an armour shop over
                    // the selected area, with a hologram at the player's position.
                    if(args[0].equalsIgnoreCase("saveArmorPackShop")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 4;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        // The map file is loaded here and written back only at the end, after the
                        // gold value and the selection have been checked.
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        int gold;
                        try {
                            gold = Integer.parseInt(args[1]);
                        } catch(Exception ignored) {
                            player.sendMessage(args[1] + " is not a valid gold number!");
                            return false;
                        }
                        // Type and Pack are stored upper-cased as given; neither is checked
                        // against a list here.
                        String type = args[2].toUpperCase();
                        String pack = args[3].toUpperCase();
                        Location location = player.getLocation();
                        // Both corners from createArea 1 and 2 must be present; with either
                        // missing the admin is told to set them and nothing is written.
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);

                            // The selection is removed before the duplicate check below, so a
                            // rejected duplicate also clears both corners and the area must be
                            // selected again.
                            firstPosition.remove(player);
                            secondPosition.remove(player);

                            // the area key in both corner orders, so a swapped selection is detected as a duplicate
                            String b1Location = pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ() + "#" + pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ();
                            String b2Location = pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ() + "#" + pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ();

                            // For corners in world at (1, 64, 2) and (3, 66, 4) the two keys are
                            // world#1#64#2#world#3#66#4 and world#3#66#4#world#1#64#2; '#' joins
                            // the parts because '.' is the path separator in Bukkit YAML configs.
                            String b1Path = "ArmorShop.Position." + b1Location;
                            String b2Path = "ArmorShop.Position." + b2Location;

                            // A section under either corner order means the same area is already
                            // registered, and the command stops with false.
                            if(cfg.get(b1Path) != null || cfg.get(b2Path) != null) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThere is already an ArmorPack Shop Position registered!");
                                return false;
                            }

                            // Everything is written under the pos1-then-pos2 key, which is the b1
                            // form tested by the check above.
                            String goldPath = "ArmorShop.Position." + b1Location + ".Gold";
                            String pos1Path = "ArmorShop.Position." + b1Location + ".Pos1";
                            String pos2Path = "ArmorShop.Position." + b1Location + ".Pos2";
                            String typePath = "ArmorShop.Position." + b1Location + ".Type";
                            String packPath = "ArmorShop.Position." + b1Location + ".Pack";
                            String hologramPath = "ArmorShop.Position." + b1Location + ".Hologram";

                            // Corners are stored as world:x:y:z in block coordinates, for example
                            // world:1:64:2.
                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            cfg.set(typePath, type);
                            cfg.set(packPath, pack);
                            cfg.set(goldPath, gold);
                            // The hologram goes where the admin stands, with exact coordinates
                            // plus yaw and pitch, not at either corner.
                            cfg.set(hologramPath, location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());

                            try {
                                // Saving writes the file and loading reads the written file back
                                // into cfg; the success message goes out only after both succeed.
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aArmorPack Shop has been saved!");
                            } catch (Exception e) {
                                // On a failed save or reload the stack trace is printed and the
                                // admin gets no reply.
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // saveWeaponShop <WeaponGold> <AmmoGold> <WeaponName> <Name>: a weapon shop
                    // over the selected area with two separate prices.
                    if(args[0].equalsIgnoreCase("saveWeaponShop")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 4;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        int weaponGold;
                        try {
                            weaponGold = Integer.parseInt(args[1]);
                        } catch(Exception ignored) {
                            player.sendMessage(args[1] + " is not a valid gold number!");
                            return false;
                        }
                        int ammoGold;
                        try {
                            ammoGold = Integer.parseInt(args[2]);
                        } catch(Exception ignored) {
                            player.sendMessage(args[2] + " is not a valid gold number!");
                            return false;
                        }
                        String weaponName = args[3].toUpperCase();
                        // The weapon is looked up by its upper-cased name, and that upper-cased
                        // form is what gets stored; an unknown weapon is refused before the
                        // selection is touched.
                        if(Main.getInstance().getConfiguration().getWeapon(weaponName) == null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Weapon §7" + args[3] + " §cdoes not exist!");
                            return false;
                        }
                        Location location = player.getLocation();
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);

                            firstPosition.remove(player);
                            secondPosition.remove(player);

                            // Same two-order key scheme as the armour shop, under
                            // WeaponShop.Position.
                            String b1Location = pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ() + "#" + pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ();
                            String b2Location = pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ() + "#" + pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ();

                            String b1Path = "WeaponShop.Position." + b1Location;
                            String b2Path = "WeaponShop.Position." + b2Location;

                            if(cfg.get(b1Path) != null || cfg.get(b2Path) != null) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThere is already an Weapon Shop Position registered!");
                                return false;
                            }

                            // The two prices parsed above are stored under their own keys,
                            // WeaponGold and AmmoGold, next to the weapon name.
                            String weaponGoldPath = "WeaponShop.Position." + b1Location + ".WeaponGold";
                            String ammoGoldPath = "WeaponShop.Position." + b1Location + ".AmmoGold";
                            String pos1Path = "WeaponShop.Position." + b1Location + ".Pos1";
                            String pos2Path = "WeaponShop.Position." + b1Location + ".Pos2";
                            String weaponPath = "WeaponShop.Position." + b1Location + ".WeaponName";
                            String hologramPath = "WeaponShop.Position." + b1Location + ".Hologram";

                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            cfg.set(weaponPath, weaponName);
                            cfg.set(weaponGoldPath, weaponGold);
                            cfg.set(ammoGoldPath, ammoGold);
                            cfg.set(hologramPath, location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());

                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aWeapon Shop has been saved!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // saveFakeDoor <Gold> <DoorName> <FakeDoorName> <Name>: a door saved as by
                    // saveDoor that also stores a display name.
                    if(args[0].equalsIgnoreCase("saveFakeDoor")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 4;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        int gold;
                        try {
                            gold = Integer.parseInt(args[1]);
                        } catch(Exception ignored) {
                            player.sendMessage(args[1] + " is not a valid gold number!");
                            return false;
                        }
                        String doorName = args[2];
                        // Doors share the Door.<DoorName> namespace with saveDoor, and a door
                        // counts as existing once its Gold key is set; an existing name is refused
                        // before the selection is touched.
                        String goldPath = "Door." + doorName + ".Gold";
                        if(cfg.get(goldPath) != null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Door Name already exist!");
                            return false;
                        }
                        Location location = player.getLocation();
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);

                            firstPosition.remove(player);
                            secondPosition.remove(player);

                            String pos1Path = "Door." + doorName + ".Pos1";
                            String pos2Path = "Door." + doorName + ".Pos2";
                            String namePath = "Door." + doorName + ".FakeName";
                            String hologramPath = "Door." + doorName + ".Hologram";

                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            // Underscores in the display name become spaces, so Main_Hall is
                            // stored and shown as "Main Hall", which lets one argument carry
                            // several words.
                            cfg.set(namePath, args[3].replace("_", " "));
                            cfg.set(goldPath, gold);
                            cfg.set(hologramPath, location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());

                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aDoor has been saved with Fake-Name: §e" + args[3].replace("_", " ") + " §a!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                }
                // Four or more arguments: these commands take two values after the subcommand, so
                // the map name begins at the fourth argument.
                if(args.length >= 4) {
                    // savePerkShop <PerkGold> <PerkName> <Name>: a perk shop over the selected
                    // area.
                    if(args[0].equalsIgnoreCase("savePerkShop")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 3;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        int perkGold;
                        try {
                            perkGold = Integer.parseInt(args[1]);
                        } catch(Exception ignored) {
                            player.sendMessage(args[1] + " is not a valid gold number!");
                            return false;
                        }
                        String perkName = args[2].toUpperCase();

                        // The perk name must equal a PerkType constant name after upper-casing;
                        // the loop checks every constant and exist stays true once any matches.
                        boolean exist = false;
                        for(PerkType perkType : PerkType.values()) {
                            if(perkType.name().equals(perkName)) {
                                exist = true;
                            }
                        }
                        if(!exist) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Perk §7" + args[2] + " §cdoes not exist!");
                            return false;
                        }
                        Location location = player.getLocation();
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);

                            firstPosition.remove(player);
                            secondPosition.remove(player);

                            String b1Location = pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ() + "#" + pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ();
                            String b2Location = pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ() + "#" + pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ();

                            String b1Path = "PerkShop.Position." + b1Location;
                            String b2Path = "PerkShop.Position." + b2Location;

                            // Same two-order duplicate rule as the other shops, under
                            // PerkShop.Position.
                            if(cfg.get(b1Path) != null || cfg.get(b2Path) != null) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThere is already an Perk Shop Position registered!");
                                return false;
                            }

                            String perkGoldPath = "PerkShop.Position." + b1Location + ".PerkGold";
                            String pos1Path = "PerkShop.Position." + b1Location + ".Pos1";
                            String pos2Path = "PerkShop.Position." + b1Location + ".Pos2";
                            String perkPath = "PerkShop.Position." + b1Location + ".PerkName";
                            String hologramPath = "PerkShop.Position." + b1Location + ".Hologram";

                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            cfg.set(perkPath, perkName);
                            cfg.set(perkGoldPath, perkGold);
                            cfg.set(hologramPath, location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());

                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aPerk Shop has been saved!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // addSpawner <SpawnerName> <DoorName> <Name>: a spawner tied to a door, placed
                    // at the admin's block position; the spawner name comes first and the door
                    // second.
                    if(args[0].equalsIgnoreCase("addSpawner")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 3;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        String doorName = args[2];
                        String spawnerName = args[1];
                        // The door must already be saved, which is recognised by its Gold key.
                        if(cfg.get("Door." + doorName + ".Gold") == null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Door Name doesn't exist!");
                            return false;
                        }
                        String path = "Door." + doorName + ".Spawners";
                        String spawnPoint = "Spawner." + spawnerName + ".Position";
                        // Spawner names are unique per map across door spawners and default
                        // spawners, because both store Spawner.<name>.Position.
                        if(cfg.getString(spawnPoint) != null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cSpawner §e" + spawnerName + " §cdoes already exist!");
                            return false;
                        }
                        // getStringList gives an empty list for a missing key, so the first
                        // spawner of a door starts a new list; each call appends one world:x:y:z
                        // entry in block coordinates.
                        List<String> spawners = cfg.getStringList(path);
                        Location location = player.getLocation();
                        spawners.add(location.getWorld().getName() + ":" + location.getBlockX() + ":" + location.getBlockY() + ":" + location.getBlockZ());
                        cfg.set(path, spawners);
                        // The same block position is stored twice: in the door's list and under
                        // the spawner's own name, which connectSpawner later looks up.
                        cfg.set(spawnPoint, location.getWorld().getName() + ":" + location.getBlockX() + ":" + location.getBlockY() + ":" + location.getBlockZ());
                        try {
                            cfg.save(file);
                            cfg.load(file);
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aSpawner has been added!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // connectDoors <DoorName> <DoorName,..> <Name>: records which doors are linked
                    // to the first one.
                    if(args[0].equalsIgnoreCase("connectDoors")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 3;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        String doorsPath = "Door." + args[1] + ".Doors";
                        String goldPath = "Door." + args[1] + ".Gold";
                        if(cfg.getString(goldPath) != null) {
                            // The second argument is stored as one string, commas included, and
                            // replaces any earlier value; the linked door names are not looked up
                            // here.
                            cfg.set(doorsPath, args[2]);
                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aDoor §e" + args[1] + " §ahas been connected to Door(s) ( §e" + args[2] + " §a)");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cDoor " + args[1] + " doesn't exist!");
                        }
                    }
                    // connectSpawner <SpawnerName> <WindowName> <Name>: links a spawner to a
                    // window.
                    if(args[0].equalsIgnoreCase("connectSpawner")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 3;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        String spawnPoint = "Spawner." + args[1] + ".Position";
                        // A window counts as existing once saveBlockWindow has stored its
                        // Block.Pos1; zombie or player areas alone do not pass this check.
                        String windowPath = "Window." + args[2] + ".Block.Pos1";
                        if(cfg.getString(spawnPoint) != null) {
                            if(cfg.getString(windowPath) != null) {
                                // The link is stored by window name under the spawner, replacing
                                // any earlier window.
                                cfg.set("Spawner." + args[1] + ".Window", args[2]);
                                try {
                                    cfg.save(file);
                                    cfg.load(file);
                                    player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aSpawner §e" + args[1] + " §ahas been connected to Window §e" + args[2]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cWindow " + args[2] + " doesn't exist!");
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cSpawner " + args[1] + " doesn't exist!");
                        }
                    }
                    // toggleDoor <DoorName> <RoundId> <Name>: sets the round at which a door opens
                    // by itself.
                    if(args[0].equalsIgnoreCase("toggleDoor")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 3;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        String roundIds = args[2];
                        int roundId;
                        try {
                            // Only a whole number is accepted; it is stored as given, so 0 or a
                            // negative round is written too.
                            roundId = Integer.parseInt(roundIds);
                        } catch (Exception ignored) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7" + roundIds + " §cis not a valid number!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        // The round is written under the given door name as is, creating the key
                        // when the door has none yet.
                        cfg.set("Door." + args[1] + ".UnlockedRound", roundId);
                        try {
                            cfg.save(file);
                            cfg.load(file);
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aDoor §7" + args[1] + " §ahas been saved and will open automatically at Round §7" + roundId + "§a!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // saveDoor <Gold> <DoorName> <Name>: a door over the selected area with a gold
                    // price and a hologram at the admin's position.
                    if(args[0].equalsIgnoreCase("saveDoor")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 3;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        int gold;
                        try {
                            gold = Integer.parseInt(args[1]);
                        } catch(Exception ignored) {
                            player.sendMessage(args[1] + " is not a valid gold number!");
                            return false;
                        }
                        // Door names are single words since they come from one argument; the Gold
                        // key doubles as the existence marker read by addSpawner and connectDoors.
                        String doorName = args[2];
                        String goldPath = "Door." + doorName + ".Gold";
                        if(cfg.get(goldPath) != null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Door Name already exist!");
                            return false;
                        }
                        Location location = player.getLocation();
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);

                            firstPosition.remove(player);
                            secondPosition.remove(player);

                            String pos1Path = "Door." + doorName + ".Pos1";
                            String pos2Path = "Door." + doorName + ".Pos2";
                            String hologramPath = "Door." + doorName + ".Hologram";

                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            cfg.set(goldPath, gold);
                            cfg.set(hologramPath, location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());

                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aDoor has been saved!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                }
                // Three or more arguments: one value after the subcommand, and the map name from
                // the third argument on.
                if(args.length >= 3) {
                    // addBossSpawn <ZombieType> <Name>: adds a spawn point for one boss type.
                    if(args[0].equalsIgnoreCase("addBossSpawn")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 2;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoesn't exist!");
                            return false;
                        }
                        ZombieType zombieType = null;
                        // The type name is matched ignoring case and kept only if it is a boss, so
                        // a known non-boss name leaves zombieType null and gets the not-valid
                        // reply.
                        for(ZombieType zombie : ZombieType.values()) {
                            if(zombie.name().equalsIgnoreCase(args[1])) {
                                if(zombie.isBossEntity()) {
                                    zombieType = zombie;
                                }
                            }
                        }
                        if(zombieType == null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7" + args[1] + " §cis not a valid Zombie Type Name!");
                            return false;
                        }
                        if(!zombieType.isBossEntity()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7" + zombieType + " §cis not a Boss!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        // Each boss type has its own list under BossSpawns plus the constant name;
                        // the new entry is appended, so calling twice at one spot adds two equal
                        // entries.
                        List<String> spawns = cfg.getStringList("BossSpawns." + zombieType.name());
                        Location location = player.getLocation();
                        // Boss spawns keep exact coordinates rather than block ones, and no yaw or
                        // pitch.
                        spawns.add(location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ());
                        cfg.set("BossSpawns." + zombieType.name(), spawns);
                        try {
                            cfg.save(file);
                            cfg.load(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aBoss Spawn for §7( §8" + zombieType.name() + " §7) §ahas been added!");
                    }
                    // saveZombieWindowArea <WindowName> <Name>: stores the selected area as the
                    // zombie part of a window.
                    if(args[0].equalsIgnoreCase("saveZombieWindowArea")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 2;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);
                            firstPosition.remove(player);
                            secondPosition.remove(player);
                            // Window parts sit under Window.<WindowName> as Zombie, Player and
                            // Block, each with its own Pos1 and Pos2; saving a part again
                            // overwrites it without a duplicate check.
                            String pos1Path = "Window." + args[1] + ".Zombie.Pos1";
                            String pos2Path = "Window." + args[1] + ".Zombie.Pos2";
                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aZombie Window Area has been saved!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // savePlayerWindowArea <WindowName> <Name>: stores the selected area as the
                    // player part of the same window.
                    if(args[0].equalsIgnoreCase("savePlayerWindowArea")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 2;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);
                            firstPosition.remove(player);
                            secondPosition.remove(player);
                            String pos1Path = "Window." + args[1] + ".Player.Pos1";
                            String pos2Path = "Window." + args[1] + ".Player.Pos2";
                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aPlayer Window Area has been saved!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // saveBlockWindow <WindowName> <Name>: the block part of a window, whose Pos1
                    // is the key connectSpawner checks.
                    if(args[0].equalsIgnoreCase("saveBlockWindow")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 2;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);
                            firstPosition.remove(player);
                            secondPosition.remove(player);
                            String pos1Path = "Window." + args[1] + ".Block.Pos1";
                            String pos2Path = "Window." + args[1] + ".Block.Pos2";
                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aBlock Window has been saved!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // saveUltimateMachine <Gold> <Name>: one machine per map under fixed keys, so
                    // a second call replaces the first.
                    if(args[0].equalsIgnoreCase("saveUltimateMachine")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 2;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        int gold;
                        try {
                            gold = Integer.parseInt(args[1]);
                        } catch(Exception ignored) {
                            player.sendMessage(args[1] + " is not a valid gold number!");
                            return false;
                        }
                        // Fixed paths, not keyed by position as the shops are, which is why there
                        // is no duplicate check.
                        String goldPath = "UltimateMachine.Gold";
                        Location location = player.getLocation();
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);

                            firstPosition.remove(player);
                            secondPosition.remove(player);

                            String pos1Path = "UltimateMachine.Pos1";
                            String pos2Path = "UltimateMachine.Pos2";
                            String hologramPath = "UltimateMachine.Hologram";
                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            cfg.set(goldPath, gold);
                            cfg.set(hologramPath, location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());
                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aUltimate Machine has been saved!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // savePowerSwitch <Gold> <Name>: one power switch per map, replaced by each
                    // new call.
                    if(args[0].equalsIgnoreCase("savePowerSwitch")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 2;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        int gold;
                        try {
                            gold = Integer.parseInt(args[1]);
                        } catch(Exception ignored) {
                            player.sendMessage(args[1] + " is not a valid gold number!");
                            return false;
                        }
                        String goldPath = "PowerSwitch.Gold";
                        Location location = player.getLocation();
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);

                            firstPosition.remove(player);
                            secondPosition.remove(player);

                            String pos1Path = "PowerSwitch.Pos1";
                            String pos2Path = "PowerSwitch.Pos2";
                            String hologramPath = "PowerSwitch.Hologram";
                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            cfg.set(goldPath, gold);
                            cfg.set(hologramPath, location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());
                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aPower Switch has been saved!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // addDefaultSpawner <SpawnerName> <Name>: a spawner tied to no door, added to
                    // the DefaultSpawners list.
                    if(args[0].equalsIgnoreCase("addDefaultSpawner")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 2;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        String path = "DefaultSpawners";
                        // Checked against the same Spawner.<name>.Position key as addSpawner, so a
                        // name already used by a door spawner is refused here as well.
                        String spawnPoint = "Spawner." + args[1] + ".Position";
                        if(cfg.getString(spawnPoint) != null) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cSpawner §e" + args[1] + " §cdoes already exist!");
                            return false;
                        }
                        List<String> spawners = cfg.getStringList(path);
                        Location location = player.getLocation();
                        spawners.add(location.getWorld().getName() + ":" + location.getBlockX() + ":" + location.getBlockY() + ":" + location.getBlockZ());
                        cfg.set(path, spawners);
                        cfg.set(spawnPoint, location.getWorld().getName() + ":" + location.getBlockX() + ":" + location.getBlockY() + ":" + location.getBlockZ());
                        try {
                            cfg.save(file);
                            cfg.load(file);
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aDefault Spawner has been added!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Two or more arguments: the map name starts at the second argument.
                if(args.length >= 2) {
                    // saveStatsHologram <Name>: one stats hologram position per map.
                    if(args[0].equalsIgnoreCase("saveStatsHologram")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        Location location = player.getLocation();
                        // Only world and exact coordinates are stored; a new call overwrites the
                        // old position.
                        cfg.set("StatsHologram", location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ());
                        try {
                            cfg.save(file);
                            cfg.load(file);
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aStats Hologram has been saved!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // addTeamMachine <Name>: a team machine over the selected area; several per
                    // map are possible since each is keyed by its corners.
                    if(args[0].equalsIgnoreCase("addTeamMachine")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        Location location = player.getLocation();
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);

                            firstPosition.remove(player);
                            secondPosition.remove(player);

                            // Key scheme as in the shops, under TeamMachine.Position.
                            String b1Location = pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ() + "#" + pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ();
                            String b2Location = pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ() + "#" + pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ();

                            String b1Path = "TeamMachine.Position." + b1Location;
                            String b2Path = "TeamMachine.Position." + b2Location;

                            if(cfg.get(b1Path) != null || cfg.get(b2Path) != null) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThere is already an Team Machine Position registered!");
                                return false;
                            }

                            String pos1Path = "TeamMachine.Position." + b1Location +  ".Pos1";
                            String pos2Path = "TeamMachine.Position." + b1Location +  ".Pos2";
                            String hologramPath = "TeamMachine.Position." + b1Location +  ".Hologram";
                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            cfg.set(hologramPath, location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());
                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aTeam Machine has been added!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // addQuavaVan <Name>: stores an area under QuavaVan; the replies call it a
                    // Weapons Chest.
                    if(args[0].equalsIgnoreCase("addQuavaVan")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        Location location = player.getLocation();
                        if(firstPosition.containsKey(player) && secondPosition.containsKey(player)) {
                            Location pos1 = firstPosition.get(player);
                            Location pos2 = secondPosition.get(player);

                            firstPosition.remove(player);
                            secondPosition.remove(player);

                            String b1Location = pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ() + "#" + pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ();
                            String b2Location = pos2.getWorld().getName() + "#" + pos2.getBlockX() + "#" + pos2.getBlockY() + "#" + pos2.getBlockZ() + "#" + pos1.getWorld().getName() + "#" + pos1.getBlockX() + "#" + pos1.getBlockY() + "#" + pos1.getBlockZ();

                            String b1Path = "QuavaVan.Position." + b1Location;
                            String b2Path = "QuavaVan.Position." + b2Location;

                            // Same two-order duplicate rule, under QuavaVan.
                            if(cfg.get(b1Path) != null || cfg.get(b2Path) != null) {
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThere is already an Weapons Chest Position registered!");
                                return false;
                            }

                            String pos1Path = "QuavaVan.Position." + b1Location +  ".Pos1";
                            String pos2Path = "QuavaVan.Position." + b1Location +  ".Pos2";
                            String hologramPath = "QuavaVan.Position." + b1Location +  ".Hologram";
                            cfg.set(pos1Path, pos1.getWorld().getName() + ":" + pos1.getBlockX() + ":" + pos1.getBlockY() + ":" + pos1.getBlockZ());
                            cfg.set(pos2Path, pos2.getWorld().getName() + ":" + pos2.getBlockX() + ":" + pos2.getBlockY() + ":" + pos2.getBlockZ());
                            cfg.set(hologramPath, location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());
                            try {
                                cfg.save(file);
                                cfg.load(file);
                                player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aWeapons Chest has been added!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cYou have to configure the 1 + 2 Position first!");
                        }
                    }
                    // createArea <1/2>: records the block the admin is looking at as corner 1 or
                    // corner 2 of the selection used by the save commands.
                    if(args[0].equalsIgnoreCase("createArea")) {
                        int positionNumber;
                        try {
                            // A non-number is refused with false; numbers other than 1 and 2 are
                            // accepted but change nothing and get no reply.
                            positionNumber = Integer.parseInt(args[1]);
                        } catch(Exception ignored) {
                            player.sendMessage(args[1] + " is not a valid position number!");
                            return false;
                        }
                        // Looks up to 20 blocks along the line of sight. The null cast picks the
                        // getTargetBlock overload that takes a set of transparent block ids, where
                        // null means only air is passed through.
                        Location traceBlock = player.getTargetBlock((HashSet<Byte>) null, 20).getLocation();
                        if(positionNumber == 1) {
                            firstPosition.put(player, traceBlock);
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7Position 1 has been configured!");
                        }
                        if(positionNumber == 2) {
                            secondPosition.put(player, traceBlock);
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7Position 2 has been configured!");
                        }
                    }
                    // setLobby <Name>: stores the admin's exact position, yaw and pitch as the
                    // lobby of the map.
                    if(args[0].equalsIgnoreCase("setLobby")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        Location location = player.getLocation();
                        // Format world:x:y:z:yaw:pitch with the numbers as Java prints doubles and
                        // floats, for example world:10.5:64.0:-3.2:90.0:0.0.
                        cfg.set("LobbyLocation", location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());
                        try {
                            cfg.save(file);
                            cfg.load(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aMap §7( " + name.toString() + " ) §aLobby Location has been saved!");
                    }
                    // setReset <Name>: same format as the lobby, stored under ResetLocation.
                    if(args[0].equalsIgnoreCase("setReset")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        Location location = player.getLocation();
                        cfg.set("ResetLocation", location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());
                        try {
                            cfg.save(file);
                            cfg.load(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aMap §7( " + name.toString() + " ) §aReset Location has been saved!");
                    }
                    // addDefaultBossSpawn <Name>: appends to BossSpawns.Default, which sits beside
                    // the per-type lists written by addBossSpawn.
                    if(args[0].equalsIgnoreCase("addDefaultBossSpawn")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoesn't exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        List<String> spawns = cfg.getStringList("BossSpawns.Default");
                        Location location = player.getLocation();
                        spawns.add(location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ());
                        cfg.set("BossSpawns.Default", spawns);
                        try {
                            cfg.save(file);
                            cfg.load(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aDefault Boss Spawn has been added!");
                    }
                    // toggleDifficulty <Name>: advances the stored difficulty by one step and
                    // names the result.
                    if(args[0].equalsIgnoreCase("toggleDifficulty")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoesn't exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        // cycles Normal (0) -> Hard (1) -> RIP (2) -> Normal
                        int difficultyId = cfg.getInt("Difficulty");
                        difficultyId++;
                        // getInt returns 0 for a missing key, so a fresh map goes to 1, Hard, on
                        // the first call; a stored value of 2 or more resets to 0.
                        if(difficultyId > 2) {
                            difficultyId = 0;
                        }
                        cfg.set("Difficulty", difficultyId);
                        try {
                            cfg.save(file);
                            cfg.load(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The name for the reply comes from the message config entry of the new
                        // value.
                        String difficultyName = "";
                        switch(difficultyId) {
                            case 0:
                                difficultyName = Main.getInstance().getConfiguration().getMessage("Difficulty.Normal");
                                break;
                            case 1:
                                difficultyName = Main.getInstance().getConfiguration().getMessage("Difficulty.Hard");
                                break;
                            case 2:
                                difficultyName = Main.getInstance().getConfiguration().getMessage("Difficulty.RIP");
                                break;
                        }
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7" + "Difficulty has been changed to "+ difficultyName + " §7for Map §9" + name.toString() + " §7!");
                    }
                    // skipRound <Name>: ends the current round of an arena loaded under the map
                    // name.
                    if(args[0].equalsIgnoreCase("skipRound")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoesn't exist!");
                            return false;
                        }
                        // Needs an arena loaded under this name; without one nothing is done.
                        // Zombies are cleared first, and the remaining count is then set to 0,
                        // which lets the round end without killing them.
                        GameArena gameArena = Main.getInstance().getConfiguration().getArenaByName(name.toString());
                        if(gameArena != null) {
                            Main.getInstance().clearZombies(gameArena);
                            gameArena.setZombiesLeft(0);
                        }
                    }
                    // toggleEndlessMode <Name>: flips EndlessMode.Enabled in the map file.
                    if(args[0].equalsIgnoreCase("toggleEndlessMode")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1?" ":""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoesn't exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        // A missing key reads as false, so the first call on a fresh map turns
                        // endless mode on.
                        boolean endlessMode = cfg.getBoolean("EndlessMode.Enabled");
                        // Only the file changes here; /stats takes the mode from a loaded arena
                        // before the file, so it keeps using the loaded arena's mode while one is
                        // loaded.
                        cfg.set("EndlessMode.Enabled", !endlessMode);
                        try {
                            cfg.save(file);
                            cfg.load(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§7" + "Endless-Mode has been toggled " + (!endlessMode ? "§aon" : "§coff") + " §7for Map §9" + name.toString() + " §7!");
                    }
                    // addMap <Name>: creates a new map file from the default settings.
                    if(args[0].equalsIgnoreCase("addMap")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        // isMapFile does not need the file to exist, so it runs first and apart
                        // from the existence check: a name leading outside Maps is invalid, an
                        // existing file is a duplicate.
                        if(!isMapFile(file)) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map Name §7" + name.toString() + " §cis not valid!");
                            return false;
                        }
                        if(file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes already exist!");
                            return false;
                        }
                        // The file path is handed to MapUtils; the reply is sent after the call
                        // returns.
                        MapUtils.loadDefaultSettings(file);
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aMap §7" + name.toString() + " §ahas been added!");
                    }
                    // setSpawn <Name>: stores the admin's position with yaw and pitch as
                    // SpawnLocation.
                    if(args[0].equalsIgnoreCase("setSpawn")) {
                        StringBuilder name = new StringBuilder();
                        for(int i = 1;i < args.length;i++) {
                            name.append(args[i] + (args.length > i+1 ? " " : ""));
                        }
                        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + name.toString() + ".yml");
                        if(!isMapFile(file) || !file.exists()) {
                            player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§cThe Map §7" + name.toString() + " §cdoes not exist!");
                            return false;
                        }
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                        Location location = player.getLocation();
                        cfg.set("SpawnLocation", location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":" + location.getZ() + ":" + location.getYaw() + ":" + location.getPitch());
                        try {
                            cfg.save(file);
                            cfg.load(file);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        player.sendMessage(Main.getInstance().getConfiguration().getPrefix() + "§aMap §7( " + name.toString() + " ) §aSpawn Location has been saved!");
                    }
                }
            }
        }
        // Every path that did not return false ends here, including unknown subcommands and
        // argument counts that no block handles.
        return true;
    }

    /**
     * Decides whether a file path lies inside the Maps folder of the data folder. It does not
     * check that the file exists, which lets addMap use it for new files.
     */
    private static boolean isMapFile(File file) {
        try {
            // Canonical paths resolve . and .. segments and links, so both sides are compared in
            // their final form.
            File mapsFolder = new File(Main.getInstance().getDataFolder(), "Maps").getCanonicalFile();
            // Path.startsWith compares whole name elements. "../config" resolves to config.yml
            // beside Maps and fails; "../Maps2/x" resolves into Maps2 and fails too, since Maps2
            // is not the element Maps; "Old Town" stays inside and passes.
            return file.getCanonicalFile().toPath().startsWith(mapsFolder.toPath());
        } catch (IOException e) {
            // When a canonical path cannot be computed the name is treated as not a map, so
            // callers report it as missing or invalid.
            return false;
        }
    }

}
