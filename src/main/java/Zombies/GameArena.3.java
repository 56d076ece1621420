package Zombies;
import Events.ArenaStartEvent;
import Events.ArenaStateChangeEvent;

import Handlers.MultiArenaHandler;
import TorbeDor.Hologram;
import TorbeDor.QuavaVanHologram;

import Perks.PerkType;

import Powerups.PowerupType;

import Revive.RevivePlayer;

import Utils.EntityUtils;
import Utils.ItemStackUtils;
import Utils.LocationUtils;
import Utils.ZombieType;

import QuavaVan.QuavaVanLocation;

import io.netty.util.internal.ThreadLocalRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Endermite;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * One playable arena. startGame reads doors, windows and spawners from the arena file and drives
 * the round with repeating scheduler tasks. Those tasks run on the main server thread, so the
 * plain HashMaps here are only used from that thread.
 */
public class GameArena {

    /*-- Game Stuff --*/

    private FileConfiguration fileConfiguration;
    /**
     * inGameTime is the elapsed play time text, state is the current round text and gameState is
     * the "State.InGame" message.
     */
    private String inGameTime, state, gameState;
    private int round;
    private boolean started, inGame;
    private BukkitTask lobbyTask;
    /**
     * Holds every repeating task started in startGame.
     */
    private List<BukkitTask> bukkitTasks = new ArrayList<>();
    private long startTime;
    /**
     * This field, not this, is passed to events, handlers and EntityUtils.walk. startGame does not
     * assign it.
     */
    private GameArena arena;

    /*-- Spawning Stuff --*/

    private int normalZombies, normalStrongZombies, normalProtectedZombies, pigZombies,
            tntZombies, empoweredZombies, ironZombies, ironProtectedZombies,
            glowingZombies, magmaZombies, guardianZombies, skeletons, wolfes, endermites,
            blazes, witches, caveSpiders, spiders, witherZombies, slimeZombies, infernos,
            bombies, theBroodmothers, kingSlimes, kingWithers, herobrines;

    /*-- Map Stuff --*/

    private Map<Location, Long> resetFireLocations = new HashMap<>();
    /**
     * Door key mapped to the spawners it unlocks. The null key holds the default spawners.
     */
    private Map<String, List<Location>> unlockedDoorSpawners = new HashMap<>();
    private Map<String, List<Location>> doorLocations = new HashMap<>();
    private Map<String, Hologram> doorHolograms = new HashMap<>();
    private Map<String, List<Location>> windowBlockLocations = new HashMap<>();
    private Map<String, List<Location>> windowZombieLocations = new HashMap<>();
    private Map<String, List<Location>> windowPlayerLocations = new HashMap<>();
    /**
     * Players currently repairing, mapped to the window they are working on.
     */
    private Map<Player, String> repairingWindows = new HashMap<>();
    /**
     * Saved block data from before a fire or a broken board, keyed by block location. Both
     * features share this map.
     */
    private Map<Location, MaterialData> oldMaterialData = new HashMap<>();
    /**
     * Spawner location mapped to the board blocks of its window.
     */
    private Map<Location, List<Location>> connectedLocations = new HashMap<>();
    /**
     * Door key mapped to the holograms of the doors listed in its Doors entry.
     */
    private Map<String, List<Hologram>> connectedDoors = new HashMap<>();
    /**
     * Downed players mapped to their revive state.
     */
    private Map<Player, RevivePlayer> revivePlayers = new HashMap<>();
    private QuavaVanHologram quavaVanHologram;


    /**
     * Main starting method
     */
    public void startGame() {
        // A second call does nothing once hasStarted() returns true. started is only set further
        // down, after the start event, the lobby task cancel and the timers.
        if (hasStarted()) {
            return;
        }

        // Listeners get the event before the lobby task is cancelled and before any doors, windows
        // or spawners are read from the arena file.
        Bukkit.getPluginManager().callEvent(new ArenaStartEvent(arena));

        // The lobby task must have been scheduled before the game starts, because it is cancelled
        // here without a null check.
        lobbyTask.cancel();

        // The start time is in milliseconds since the epoch.
        startTime = System.currentTimeMillis();

        gameState = Main.getInstance().getConfiguration().getMessage("State.InGame");
        Bukkit.getPluginManager().callEvent(new ArenaStateChangeEvent(arena, gameState));
        // The round text is built from the round number at the moment of starting.
        state = Main.getInstance().getConfiguration().getMessage("Round").replace("%round%", String.valueOf(round));
        // The play time text starts at "00:00" before runTime is scheduled.
        inGameTime = "00:00";
        runTime();
        runUpdate();
        started = true;
        inGame = true;

        /* -- Hologram Start -- */
        ConfigurationSection configurationSectionHolograms = fileConfiguration.getConfigurationSection("QuavaVan.Position");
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
            applyScoreboard(player);
        }

        loadPlayerSettings(getPlayers());

        List<Location> defaultSpawners = new ArrayList<>();
        // Each entry must be "world:x:y:z" with whole numbers. A decimal coordinate makes
        // Integer.valueOf throw, and an unknown world name gives a Location with a null world from
        // Bukkit.getWorld.
        for (String defaultSpawner : fileConfiguration.getStringList("DefaultSpawners")) {
            defaultSpawners.add(new Location(Bukkit.getWorld(defaultSpawner.split(":")[0]), Integer.valueOf(defaultSpawner.split(":")[1]), Integer.valueOf(defaultSpawner.split(":")[2]), Integer.valueOf(defaultSpawner.split(":")[3])));
        }
        if (!defaultSpawners.isEmpty()) {
            // HashMap allows one null key. The default spawners are stored under it, so the spawn
            // task treats them as unlocked from the start, next to any door keys. An empty list is
            // not stored.
            unlockedDoorSpawners.put(null, defaultSpawners);
        }

        if (fileConfiguration.getConfigurationSection("Door") != null) {
            Set<String> keys = fileConfiguration.getConfigurationSection("Door").getKeys(false);

            for (String key : keys) {
                // A door without Pos1, Pos2 or Hologram makes getString return null, and split
                // then throws, which ends startGame partway through. A missing Gold key gives 0.
                String pos1LocationString = fileConfiguration.getString("Door." + key + ".Pos1");
                String pos2LocationString = fileConfiguration.getString("Door." + key + ".Pos2");
                String hologramLocationString = fileConfiguration.getString("Door." + key + ".Hologram");
                int gold = fileConfiguration.getInt("Door." + key + ".Gold");

                // Pos1 and Pos2 use the same whole-number "world:x:y:z" format. The result of
                // getBlocks is cast to a List of Locations.
                List<Location> blocks = (List<Location>) LocationUtils.getBlocks(new Location(Bukkit.getWorld(pos1LocationString.split(":")[0]), Integer.valueOf(pos1LocationString.split(":")[1]), Integer.valueOf(pos1LocationString.split(":")[2]), Integer.valueOf(pos1LocationString.split(":")[3])), new Location(Bukkit.getWorld(pos2LocationString.split(":")[0]), Integer.valueOf(pos2LocationString.split(":")[1]), Integer.valueOf(pos2LocationString.split(":")[2]), Integer.valueOf(pos2LocationString.split(":")[3])));
                doorLocations.put(key, blocks);

                /* -- Hologram -- */

                Location hologramLocation = new Location(Bukkit.getWorld(hologramLocationString.split(":")[0]), Double.valueOf(hologramLocationString.split(":")[1]), Double.valueOf(hologramLocationString.split(":")[2]), Double.valueOf(hologramLocationString.split(":")[3]));
                // The hologram entry holds six fields, "world:x:y:z:yaw:pitch". The coordinates
                // are doubles and fields 5 and 6 are floats.
                hologramLocation.setYaw(Float.valueOf(hologramLocationString.split(":")[4]));
                hologramLocation.setPitch(Float.valueOf(hologramLocationString.split(":")[5]));

                List<String> doorLines = new ArrayList<>();

                for (String message : Main.getInstance().getConfiguration().getMessageList("DoorHologram")) {
                    // Placeholders are replaced before '&' colour codes are translated, so a '&'
                    // in a door name is translated too. A fake name "Main_Hall" is shown as "Main
                    // Hall".
                    doorLines.add(ChatColor.translateAlternateColorCodes('&', message.replace("%doorName%", getFakeName(key).replace("_", " ")).replace("%gold%", String.valueOf(gold))));
                }

                Hologram hologram = new Hologram(hologramLocation, doorLines.toArray(new String[doorLines.size()]));
                hologram.show(this);

                doorHolograms.put(key, hologram);
            }
        }

        // This second pass over Door has to wait until the first loop has finished, because a
        // door's Doors list may name doors that come later in the key order. Their holograms only
        // exist in doorHolograms once the first pass is done.
        if (fileConfiguration.getConfigurationSection("Door") != null) {
            for (String key : fileConfiguration.getConfigurationSection("Door").getKeys(false)) {
                String doors = fileConfiguration.getString("Door." + key + ".Doors");

                if (doors != null) {
                    // Names are split on bare commas and are not trimmed, so "A, B" looks up " B".
                    // Names with no hologram are dropped without a message. A door whose Doors
                    // value exists but matches nothing still gets an empty list.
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

        // Each window has three regions: the board blocks, the zombie region whose occupants break
        // boards, and the player region a repairing player must stand in.
        if (fileConfiguration.getConfigurationSection("Window") != null) {
            Set<String> keys = fileConfiguration.getConfigurationSection("Window").getKeys(false);

            for (String key : keys) {
                String blockPos1LocationString = fileConfiguration.getString("Window." + key + ".Block.Pos1");
                String blockPos2LocationString = fileConfiguration.getString("Window." + key + ".Block.Pos2");
                List<Location> blocks = (List<Location>) LocationUtils.getBlocks(new Location(Bukkit.getWorld(blockPos1LocationString.split(":")[0]), Integer.valueOf(blockPos1LocationString.split(":")[1]), Integer.valueOf(blockPos1LocationString.split(":")[2]), Integer.valueOf(blockPos1LocationString.split(":")[3])), new Location(Bukkit.getWorld(blockPos2LocationString.split(":")[0]), Integer.valueOf(blockPos2LocationString.split(":")[1]), Integer.valueOf(blockPos2LocationString.split(":")[2]), Integer.valueOf(blockPos2LocationString.split(":")[3])));
                windowBlockLocations.put(key, blocks);

                /* -- Zombie -- */

                String zombiePos1LocationString = fileConfiguration.getString("Window." + key + ".Zombie.Pos1");
                String zombiePos2LocationString = fileConfiguration.getString("Window." + key + ".Zombie.Pos2");
                List<Location> nearbyLocations = (List<Location>) LocationUtils.getBlocks(new Location(Bukkit.getWorld(zombiePos1LocationString.split(":")[0]), Integer.valueOf(zombiePos1LocationString.split(":")[1]), Integer.valueOf(zombiePos1LocationString.split(":")[2]), Integer.valueOf(zombiePos1LocationString.split(":")[3])), new Location(Bukkit.getWorld(zombiePos2LocationString.split(":")[0]), Integer.valueOf(zombiePos2LocationString.split(":")[1]), Integer.valueOf(zombiePos2LocationString.split(":")[2]), Integer.valueOf(zombiePos2LocationString.split(":")[3])));
                windowZombieLocations.put(key, nearbyLocations);

                /* -- Player -- */

                String playerPos1LocationString = fileConfiguration.getString("Window." + key + ".Player.Pos1");
                String playerPos2LocationString = fileConfiguration.getString("Window." + key + ".Player.Pos2");
                List<Location> nearPlayerLocations = (List<Location>) LocationUtils.getBlocks(new Location(Bukkit.getWorld(playerPos1LocationString.split(":")[0]), Integer.valueOf(playerPos1LocationString.split(":")[1]), Integer.valueOf(playerPos1LocationString.split(":")[2]), Integer.valueOf(playerPos1LocationString.split(":")[3])), new Location(Bukkit.getWorld(playerPos2LocationString.split(":")[0]), Integer.valueOf(playerPos2LocationString.split(":")[1]), Integer.valueOf(playerPos2LocationString.split(":")[2]), Integer.valueOf(playerPos2LocationString.split(":")[3])));
                windowPlayerLocations.put(key, nearPlayerLocations);
            }
        }

        // Each spawner is tied to the board blocks of the window named in its Window key. A
        // spawner whose window gives no list is skipped by the spawn task.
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
            // A period of 0 is treated by the scheduler as one tick, so this runs every tick. The
            // remaining time text therefore updates about 20 times a second.
            bossbarDisplayTask = new BukkitRunnable() {

                // These hold the previous tick's state, so the bar is removed once, on the tick a
                // powerup ends. Without them the last text would stay on screen. If one powerup
                // ends while the other is still active, the bar is removed and then sent again on
                // the same tick.
                private boolean oldInstaKillActive = false, oldDoubleGoldActive = false;

                @Override
                public void run() {
                    boolean instaKill = Main.getInstance().getPowerupHandler().isActive(arena, PowerupType.INSTA_KILL), doubleGold = Main.getInstance().getPowerupHandler().isActive(arena, PowerupType.DOUBLE_GOLD);

                    if ((oldInstaKillActive && !instaKill) || (oldDoubleGoldActive && !doubleGold)) {
                        for (Player player : getDisplayedPlayers()) {
                            Main.getInstance().getDisplayBar().removeBar(player);
                        }
                    }

                    oldInstaKillActive = instaKill;
                    oldDoubleGoldActive = doubleGold;

                    if (!instaKill && !doubleGold) return;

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
            // Every repeating task goes into bukkitTasks so the arena keeps a handle to each one
            // it started.
            bukkitTasks.add(bossbarDisplayTask);
        }

        // Runs every 2 ticks, which is 0.1 s at 20 ticks per second. That matches the 0.1
        // subtracted from sneak and revive times below, so those values count down in seconds.
        BukkitTask reviveCheckTask = new BukkitRunnable() {

            @Override
            public void run() {
                List<Player> players = new ArrayList<>();
                // Iterates over a copy so the map can change during the pass without a
                // ConcurrentModificationException, whatever the calls below do to revivePlayers.
                players.addAll(revivePlayers.keySet());

                for (Player player : players) {
                    RevivePlayer revivePlayer = revivePlayers.get(player);

                    // A downed player who has left their seat is put back on their invisible armor
                    // stand, as long as the stand still exists and is valid.
                    if (!player.isInsideVehicle()) {
                        ArmorStand invisibleArmorStand = revivePlayer.getInvisibleArmorStand();

                        if (invisibleArmorStand != null) {
                            if (invisibleArmorStand.isValid()) {
                                invisibleArmorStand.setPassenger(player);
                            }
                        }
                    }

                    Player playerToRevive = null;

                    // Looks for a reviver in a 2.5 block box around the downed player. A candidate
                    // must be alive, sneaking and not downed. The closest one wins; on a tie in
                    // squared distance the first one found stays.
                    for (Entity entity : revivePlayer.getLocation().getWorld().getNearbyEntities(revivePlayer.getLocation(), 2.5, 2.5, 2.5)) {
                        if (entity instanceof Player) {
                            Player p = (Player) entity;

                            if (isAlive(p) && p.isSneaking() && !isRevivedPlayer(p)) {
                                // The first candidate is taken as the closest until a nearer one
                                // is found.
                                if (playerToRevive == null) {
                                    playerToRevive = p;
                                } else {
                                    if (p.getLocation().distanceSquared(revivePlayer.getLocation()) < playerToRevive.getLocation().distanceSquared(revivePlayer.getLocation())) {
                                        playerToRevive = p;
                                    }
                                }
                            }
                        }
                    }

                    if (revivePlayer != null) {
                        if (playerToRevive != null) {
                            if (Main.getInstance().getPerkHandler().hasPerk(playerToRevive, PerkType.FAST_REVIVE)) {
                                // With FAST_REVIVE the remaining sneak time is capped at 0.5
                                // before the usual 0.1 step. A value of 3.0 becomes 0.5 and then
                                // 0.4 this run, so about four more runs, or 0.4 s, remain.
                                if (revivePlayer.getSneakTime() > 0.5) {
                                    revivePlayer.setSneakTime(playerToRevive, 0.5);
                                }
                            }

                            revivePlayer.setSneakTime(playerToRevive, revivePlayer.getSneakTime() - 0.1);
                        } else {
                            // With nobody reviving, the downed player's own timer counts down by
                            // 0.1 per run, which is 0.1 s.
                            revivePlayer.setReviveTime(revivePlayer.getReviveTime() - 0.1);
                        }
                    }
                }
            }

        }.runTaskTimer(Main.getInstance(), 2, 2);
        bukkitTasks.add(reviveCheckTask);

        BukkitTask explosionCheckTask;
        {
            explosionCheckTask = new BukkitRunnable() {

                @Override
                public void run() {
                    for (World world : Bukkit.getWorlds()) {
                        for (Zombie zombie : world.getEntitiesByClass(Zombie.class)) {
                            // Every loaded world is scanned for zombies with the Bombie key, and
                            // the Arena metadata is not checked. Each hit explodes with power 2.0
                            // every 80 ticks (4 s) without setting fire or breaking blocks.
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
            infernoFireTask = new BukkitRunnable() {

                @Override
                public void run() {
                    for (World world : Bukkit.getWorlds()) {
                        for (Zombie zombie : world.getEntitiesByClass(Zombie.class)) {
                            if (zombie.hasMetadata("Inferno")) {
                                // The fire is sent only to displayed players with sendBlockChange,
                                // so on the server the block stays AIR. The saved MaterialData is
                                // what infernoCheckTask writes back once the fire expires.
                                if (!resetFireLocations.containsKey(zombie.getLocation())) {
                                    if (zombie.getLocation().getBlock().getType() == Material.AIR) {
                                        oldMaterialData.put(zombie.getLocation().getBlock().getLocation(), zombie.getLocation().getBlock().getState().getData());
                                        for (Player player : getDisplayedPlayers()) {
                                            player.sendBlockChange(zombie.getLocation().getBlock().getLocation(), Material.FIRE, (byte) 0);
                                        }
                                        // The expiry is an absolute time in milliseconds, 5000 ms
                                        // from now. Fire placed at t = 10,000 is cleared by the
                                        // first check after t = 15,000.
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
            infernoCheckTask = new BukkitRunnable() {

                @Override
                public void run() {
                    // Iterates over a copy of the keys so entries can be removed inside the loop.
                    // Each key in resetFireLocations was put into oldMaterialData in the same
                    // step, so the lookup below has a value as long as the two maps are changed
                    // together.
                    for (Location location : new ArrayList<>(resetFireLocations.keySet())) {
                        if (System.currentTimeMillis() > resetFireLocations.get(location)) {
                            MaterialData materialData = oldMaterialData.get(location);
                            for (Player player : getDisplayedPlayers()) {
                                player.sendBlockChange(location, Material.AIR, (byte) 0);
                            }
                            // Sends AIR to the clients first and then writes the saved block back
                            // on the server with physics applied.
                            location.getBlock().setTypeIdAndData(materialData.getItemTypeId(), materialData.getData(), true);
                            oldMaterialData.remove(location);
                            resetFireLocations.remove(location);
                        }
                    }

                    // Runs every 20 ticks. Setting 140 fire ticks (7 s) each second keeps an alive
                    // arena player within 1 block of an active fire spot burning for as long as
                    // they stay there.
                    for (Location location : resetFireLocations.keySet()) {
                        for (Entity entity : location.getWorld().getNearbyEntities(location, 1, 1, 1)) {
                            if (entity instanceof Player) {
                                Player player = (Player) entity;

                                GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(player);

                                // Players in the box who are in no arena are skipped. Each player
                                // is checked against their own arena's alive state, not this
                                // one's.
                                if (gameArena == null) {
                                    continue;
                                }

                                if (gameArena.isAlive(player)) {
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
            // Runs every 30 ticks (1.5 s). Downed, dead and already repairing players are skipped.
            // A sneaking player is handed to repairWindow, and anyone else gets the repair hint.
            windowTask = new BukkitRunnable() {

                @Override
                public void run() {
                    for (Player player : getPlayers()) {
                        if (isRevivedPlayer(player) || isDead(player) || isRepairing(player)) continue;

                        if (player.isSneaking()) {
                            repairWindow(player);
                        } else {
                            sendRepairWindowInformation(player);
                        }
                    }

                    List<Player> playerToRemove = new ArrayList<>();

                    for (Player player : new ArrayList<>(repairingWindows.keySet())) {
                        // Checked again because an entry may have been removed earlier in this
                        // pass, even though the key came from the copy.
                        if (repairingWindows.containsKey(player)) {
                            String windowName = repairingWindows.get(player);
                            List<Location> windowPlayerLocations = getWindowPlayerLocations(windowName);

                            boolean inNearby = false;
                            // The player must stand on a block that LocationUtils.isSimilar
                            // matches with one of the window's player region locations. Once a
                            // match is found, the flag stays true for the rest of the loop.
                            for (Location windowPlayerBoardLocation : windowPlayerLocations) {
                                if (!inNearby) {
                                    inNearby = LocationUtils.isSimilar(windowPlayerBoardLocation, player.getLocation());
                                }
                            }

                            if (!inNearby) {
                                if (Main.getInstance().getConfiguration().getGameArena(player) != null) {
                                    boolean repaired = Main.getInstance().getConfiguration().getGameArena(player).stopRepairWindow(player);

                                    if (repaired) {
                                        player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepairStopped"));
                                    }
                                    // A null name skips the repair step for this player in this
                                    // pass. stopRepairWindow has already decided whether the stop
                                    // message was sent.
                                    windowName = null; // Continue
                                }
                            }

                            if (windowName != null) {
                                // An enemy within 2 blocks cancels only this pass. The player
                                // stays in repairingWindows, so the failure message comes again
                                // every 1.5 s while the enemy is close.
                                if (EntityUtils.isNearbyEnemy(player.getLocation(), 2)) {
                                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepairFailed"));
                                    continue;
                                }

                                List<Location> windowBlockLocations = getWindowBlockLocations(windowName);

                                boolean windowIsRepaired = true;
                                boolean alreadyRepairedABoard = false;

                                // At most one board is fixed per pass. With a three-board window,
                                // a full repair takes three passes, about 4.5 s, with no enemy
                                // nearby.
                                for (int i = 0; i < windowBlockLocations.size(); i++) {
                                    Location windowBlockLocation = windowBlockLocations.get(i);

                                    // A board counts as missing if it is AIR, or BARRIER when
                                    // Window.BarrierWall is on. A missing board with no saved
                                    // MaterialData is left as it is and pays no gold.
                                    if ((windowBlockLocation.getBlock().getType() == Material.AIR && !alreadyRepairedABoard) || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && windowBlockLocation.getBlock().getType() == Material.BARRIER && !alreadyRepairedABoard)) {
                                        MaterialData materialData = oldMaterialData.get(windowBlockLocation);
                                        if (materialData != null) {
                                            windowBlockLocation.getBlock().setTypeIdAndData(materialData.getItemTypeId(), materialData.getData(), true);

                                            if (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall")) {
                                                // In barrier mode, after a board is put back, every
                                                // AIR block of the window that has another window
                                                // block below it becomes a BARRIER again.
                                                for (Location w : windowBlockLocations) {
                                                    if (w.getBlock().getType() == Material.AIR) {
                                                        // The contains check only matches if the window list
                                                        // holds block-aligned locations like those returned
                                                        // by getBlock().getLocation().
                                                        if (windowBlockLocations.contains(w.getBlock().getRelative(BlockFace.DOWN).getLocation())) {
                                                            w.getBlock().setType(Material.BARRIER, true);
                                                        }
                                                    }
                                                }
                                            }

                                            windowBlockLocation.getWorld().playSound(windowBlockLocation, Sound.valueOf(Main.getInstance().getConfiguration().getSound("RepairWindow")), 1, 1);
                                            // Each board pays the arena file's Gold.RepairWindow
                                            // amount. getInt returns 0 if the key is missing.
                                            addGold(player, getFileConfiguration().getInt("Gold.RepairWindow"));
                                            alreadyRepairedABoard = true;
                                            oldMaterialData.remove(windowBlockLocation);
                                        }
                                    }

                                    // Checked after the repair step for the same index, so a board
                                    // fixed in this pass already counts as present.
                                    if (windowBlockLocation.getBlock().getType() == Material.AIR || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && windowBlockLocation.getBlock().getType() == Material.BARRIER)) {
                                        windowIsRepaired = false;
                                    }
                                }

                                if (windowIsRepaired) {
                                    player.getWorld().playSound(player.getLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("RepairedWindow")), 1, 4);
                                    player.sendMessage(Main.getInstance().getConfiguration().getMessage("WindowRepaired"));
                                    playerToRemove.add(player);
                                }
                            }
                        }
                    }

                    // Players are removed after the loop so the copy being iterated is never out
                    // of step with a removal made during it.
                    for (Player playerR : playerToRemove) {
                        if (repairingWindows.containsKey(playerR)) {
                            repairingWindows.remove(playerR);
                        }
                    }
                }

            }.runTaskTimer(Main.getInstance(), 30L, 30L);
            bukkitTasks.add(windowTask);
        }

        BukkitTask windowTaskTwo;
        {
            // Runs every 40 ticks (2 s). Any entity with "Zombies" metadata within 1 block of a
            // location in the window's zombie region counts. Boss riders without that key, such as
            // the guardian, do not.
            windowTaskTwo = new BukkitRunnable() {

                @Override
                public void run() {
                    for (String windowName : getWindowNames()) {
                        List<Location> windowZombieLocations = getWindowZombieLocations(windowName);

                        boolean near = false;
                        for (Location location : windowZombieLocations) {
                            for (Entity entity : location.getWorld().getNearbyEntities(location, 1, 1, 1)) {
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

                                if ((!Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && windowBlockLocation.getBlock().getType() != Material.AIR && !alreadyBrokeABoard) || (Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") && windowBlockLocation.getBlock().getType() != Material.BARRIER && windowBlockLocation.getBlock().getType() != Material.AIR && !alreadyBrokeABoard)) {
                                    // A clone of the block's data is saved before the change. The
                                    // repair task restores the board from this entry and removes
                                    // it again.
                                    oldMaterialData.put(windowBlockLocation, windowBlockLocation.getBlock().getState().getData().clone());

                                    if (windowBlocks.contains(windowBlockLocation.getBlock().getRelative(BlockFace.DOWN).getLocation())) {
                                        // In barrier mode, a broken board with another window
                                        // block under it becomes BARRIER and a bottom-row board
                                        // becomes AIR. Without barrier mode every broken board
                                        // becomes AIR.
                                        windowBlockLocation.getBlock().setType(Main.getInstance().getConfiguration().getBoolean("Window.BarrierWall") ? Material.BARRIER : Material.AIR);
                                    } else {
                                        windowBlockLocation.getBlock().setType(Material.AIR);
                                    }

                                    windowBlockLocation.getWorld().playSound(windowBlockLocation, Sound.valueOf(Main.getInstance().getConfiguration().getSound("BreakWindow")), 1, 1);
                                    alreadyBrokeABoard = true;
                                }
                            }

                            // In barrier mode, once a pass finds no board left to break, the
                            // remaining barriers are cleared to AIR and the window is fully open.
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
            bukkitTasks.add(windowTaskTwo);
        }

        // The first run comes after 50 ticks (2.5 s) and later runs every 150 ticks (7.5 s).
        BukkitTask spawnTask = new BukkitRunnable() {

            @Override
            public void run() {
                // Every unlocked spawner list is merged here, including the defaults stored under
                // the null key. A null list is skipped.
                Collection<List<Location>> locations = unlockedDoorSpawners.values();

                List<Location> spawnLocations = new ArrayList<>();
                for (List<Location> locationList : locations) {
                    if (locationList == null) continue;
                    spawnLocations.addAll(locationList);
                }

                List<Location> locations1 = new ArrayList<>();
                // Unlike DefaultSpawners, these entries are parsed as doubles, so "world:x:y:z"
                // may hold decimal coordinates. The list is read from the arena file again on
                // every run.
                for (String zombieSpawner : fileConfiguration.getStringList("BossSpawns.Default")) {
                    World world = Bukkit.getWorld(zombieSpawner.split(":")[0]);
                    double x = Double.valueOf(zombieSpawner.split(":")[1]);
                    double y = Double.valueOf(zombieSpawner.split(":")[2]);
                    double z = Double.valueOf(zombieSpawner.split(":")[3]);

                    locations1.add(new Location(world, x, y, z));
                }
                // Shuffled, although the bosses also pick from it at random.
                Collections.shuffle(locations1);

                HashMap<ZombieType, List<Location>> bossSpawns = new HashMap<>();
                // The config key is built from the string form of ZombieType, so each boss type
                // has its own list under BossSpawns. Only non-empty lists are stored, which lets
                // the boss cases fall back on containsKey.
                for (ZombieType zombieType : ZombieType.values()) {
                    if (zombieType.isBossEntity()) {
                        List<Location> locs = new ArrayList<>();
                        for (String zombieSpawner : fileConfiguration.getStringList("BossSpawns." + zombieType)) {
                            World world = Bukkit.getWorld(zombieSpawner.split(":")[0]);
                            double x = Double.valueOf(zombieSpawner.split(":")[1]);
                            double y = Double.valueOf(zombieSpawner.split(":")[2]);
                            double z = Double.valueOf(zombieSpawner.split(":")[3]);

                            locs.add(new Location(world, x, y, z));
                        }
                        if (!locs.isEmpty()) {
                            Collections.shuffle(locs);
                            bossSpawns.put(zombieType, locs);
                        }
                    }
                }

                Collections.shuffle(spawnLocations);
                // Each unlocked spawner spawns at most one mob per run, so a run spawns no more
                // mobs than there are connected spawners. With 4 spawners and 10 normal zombies
                // left, a run can spawn at most 4. Spawners without an entry in connectedLocations
                // are skipped.
                for (Location location : spawnLocations) {
                    // A spawner only counts if its Location equals a key written by the Spawner
                    // section. Location equality compares world, x, y, z, yaw and pitch, so the
                    // DefaultSpawners and door spawner coordinates must match the Spawner.Position
                    // values exactly.
                    if (connectedLocations.get(location) == null) continue;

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
                    // Rebuilt for every spawner location because the counters drop inside this
                    // loop. The type is then picked uniformly among types that still have a count
                    // above zero, not weighted by how many remain: with 20 normal zombies and 1
                    // skeleton left, each has a 50% chance.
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
                    for (ZombieType key : amounts.keySet()) {
                        if (amounts.get(key) > 0) {
                            zombieTypes.add(key);
                        }
                    }
                    if (!zombieTypes.isEmpty()) {
                        zombieType = zombieTypes.get(ThreadLocalRandom.current().nextInt(zombieTypes.size()));
                    }

                    // When every counter is zero, no mob is spawned at this location.
                    if (zombieType == null) continue;

                    switch (zombieType) {
                        case NORMAL_ZOMBIE:
                            Zombie normalZombie = location.getWorld().spawn(location, Zombie.class);

                            normalZombie.getEquipment().clear();
                            normalZombie.setBaby(false);
                            // Without setRemoveWhenFarAway(false), the server could despawn the
                            // mob when no player is near and the round count would never be met.
                            normalZombie.setRemoveWhenFarAway(false);

                            normalZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.BLACK));

                            normalZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.WOOD_AXE, 1, 0, ""));

                            normalZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            // The "Zombies" value is the gold reward read from the arena file. The
                            // window break task also uses the presence of this key to tell arena
                            // mobs from other entities.
                            normalZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.NormalZombie")));
                            normalZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.NormalZombie"))));
                            Player target = EntityUtils.getNearbyPlayer(normalZombie);
                            normalZombie.setTarget(target);
                            // The speed comes from "Round.<round>.Speed.<type>". A missing key
                            // gives 0.0 from getDouble.
                            EntityUtils.walk(arena, normalZombie, target, fileConfiguration.getDouble("Round." + getRound() + ".Speed.NormalZombie"));
                            EntityUtils.teleport(normalZombie, location);

                            // The counter drops only after the spawn, so each successful pass
                            // through a case uses up one mob of that type.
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
                            // Pig, glowing, magma and inferno mobs carry the FireResistant key.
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
                            // The TNT zombie is the only regular type spawned as a baby.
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
                            // This branch spawns the GLOWING_ZOMBIE type: it reads the
                            // GlowingZombie keys and decrements glowingZombies, whatever the local
                            // variable is called.
                            Zombie magmaZombie = location.getWorld().spawn(location, Zombie.class);

                            magmaZombie.getEquipment().clear();
                            magmaZombie.setBaby(false);
                            magmaZombie.setRemoveWhenFarAway(false);

                            magmaZombie.getEquipment().setItemInHand(ItemStackUtils.enchant(ItemStackUtils.getItem(Material.BLAZE_ROD, 1, 0, ""), Enchantment.FIRE_ASPECT, 1));
                            magmaZombie.getEquipment().setChestplate(ItemStackUtils.enchant(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.YELLOW), Enchantment.PROTECTION_PROJECTILE, 1));
                            magmaZombie.getEquipment().setLeggings(ItemStackUtils.enchant(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.YELLOW), Enchantment.PROTECTION_PROJECTILE, 1));
                            magmaZombie.getEquipment().setBoots(ItemStackUtils.enchant(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.YELLOW), Enchantment.PROTECTION_PROJECTILE, 1));

                            magmaZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            magmaZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.GlowingZombie")));
                            magmaZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.GlowingZombie"))));
                            magmaZombie.setMetadata("FireResistant", new FixedMetadataValue(Main.getInstance(), ""));
                            Player target9 = EntityUtils.getNearbyPlayer(magmaZombie);
                            magmaZombie.setTarget(target9);
                            EntityUtils.walk(arena, magmaZombie, target9, fileConfiguration.getDouble("Round." + getRound() + ".Speed.GlowingZombie"));
                            EntityUtils.teleport(magmaZombie, location);

                            glowingZombies--;
                            break;
                        case MAGMA_ZOMBIE:
                            // This branch spawns the MAGMA_ZOMBIE type: it reads the MagmaZombie
                            // keys and decrements magmaZombies, whatever the local variable is
                            // called.
                            Zombie slimeZombie = location.getWorld().spawn(location, Zombie.class);

                            slimeZombie.getEquipment().clear();
                            slimeZombie.setBaby(false);
                            slimeZombie.setRemoveWhenFarAway(false);

                            slimeZombie.getEquipment().setItemInHand(ItemStackUtils.getItem(Material.GOLD_SWORD, 1, 0, ""));
                            slimeZombie.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE0OTk3MTAwODQ4OTEsInByb2ZpbGVJZCI6IjA5NzJiZGQxNGI4NjQ5ZmI5ZWNjYTM1M2Y4NDkxYTUxIiwicHJvZmlsZU5hbWUiOiJNSEZfTGF2YVNsaW1lIiwic2lnbmF0dXJlUmVxdWlyZWQiOnRydWUsInRleHR1cmVzIjp7IlNLSU4iOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS8zODk1N2Q1MDIzYzkzN2M0YzQxYWEyNDEyZDQzNDEwYmRhMjNjZjc5YTlmNmFiMzZiNzZmZWYyZDdjNDI5In19fQ=="));
                            slimeZombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.YELLOW));
                            slimeZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.YELLOW));
                            slimeZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.YELLOW));

                            slimeZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            slimeZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.MagmaZombie")));
                            slimeZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.MagmaZombie"))));
                            slimeZombie.setMetadata("FireResistant", new FixedMetadataValue(Main.getInstance(), ""));
                            Player target10 = EntityUtils.getNearbyPlayer(slimeZombie);
                            slimeZombie.setTarget(target10);
                            EntityUtils.walk(arena, slimeZombie, target10, fileConfiguration.getDouble("Round." + getRound() + ".Speed.MagmaZombie"));
                            EntityUtils.teleport(slimeZombie, location);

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

                            // The guardian rides the zombie and is invisible for Integer.MAX_VALUE
                            // ticks with particles off. It gets "Unknown" and "Arena" metadata but
                            // no "Zombies" key, so the window task does not treat it as a mob.
                            Guardian guardian = location.getWorld().spawn(location, Guardian.class);
                            guardian.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            guardian.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            // The effect uses amplifier 1 and the ambient flag, with particles
                            // hidden.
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

                            // Any passenger the cave spider spawned with is removed.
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
                            // This branch spawns the SLIME_ZOMBIE type: it reads the SlimeZombie
                            // keys and decrements slimeZombies, whatever the local variable is
                            // called.
                            Zombie spiderZombie = location.getWorld().spawn(location, Zombie.class);
                            spiderZombie.setBaby(false);
                            spiderZombie.setRemoveWhenFarAway(false);

                            spiderZombie.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            spiderZombie.setMetadata("Zombies", new FixedMetadataValue(Main.getInstance(), fileConfiguration.getDouble("Gold.SlimeZombie")));
                            spiderZombie.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.SlimeZombie"))));

                            spiderZombie.getEquipment().setItemInHand(ItemStackUtils.enchant(ItemStackUtils.getItem(Material.SLIME_BALL, 1, 0, ""), Enchantment.DAMAGE_ALL, 2));
                            spiderZombie.getEquipment().setHelmet(ItemStackUtils.getTexturedItem(1, "", "eyJ0aW1lc3RhbXAiOjE1MDg2MjA3MDk5NTMsInByb2ZpbGVJZCI6Ijg3MGFiYTkzNDBlODQ4YjM4OWM1MzJlY2UwMGQ2NjMwIiwicHJvZmlsZU5hbWUiOiJNSEZfU2xpbWUiLCJzaWduYXR1cmVSZXF1aXJlZCI6dHJ1ZSwidGV4dHVyZXMiOnsiU0tJTiI6eyJ1cmwiOiJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlL2IwY2MzNTk3ZjI1ZDYyYjdmNTc0OGNlYzIyZTJmYmVkMjM2MDQwZjFjMjcwNDdhZmVhMWY1MGY3NjhhOCJ9fX0="));
                            spiderZombie.getEquipment().setChestplate(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_CHESTPLATE, 1, 0, ""), Color.GREEN));
                            spiderZombie.getEquipment().setLeggings(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_LEGGINGS, 1, 0, ""), Color.GREEN));
                            spiderZombie.getEquipment().setBoots(ItemStackUtils.colorize(ItemStackUtils.getItem(Material.LEATHER_BOOTS, 1, 0, ""), Color.GREEN));

                            Player target19 = EntityUtils.getNearbyPlayer(spiderZombie);
                            spiderZombie.setTarget(target19);
                            EntityUtils.walk(arena, spiderZombie, target19, fileConfiguration.getDouble("Round." + getRound() + ".Speed.SlimeZombie"));
                            EntityUtils.teleport(spiderZombie, location);

                            slimeZombies--;
                            break;
                        case INFERNO:
                            Location infernoLocation = location;

                            // Bosses spawn at a random entry from the list for their own type if
                            // there is one. Otherwise they use BossSpawns.Default, and with both
                            // empty they use the spawner location picked for this iteration.
                            if (bossSpawns.containsKey(ZombieType.INFERNO)) {
                                infernoLocation = bossSpawns.get(ZombieType.INFERNO).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.INFERNO).size()));
                            } else if (!locations1.isEmpty()) {
                                infernoLocation = locations1.get(ThreadLocalRandom.current().nextInt(locations1.size()));
                            }

                            // Only the lightning effect is played, so nothing is damaged or set on
                            // fire at the boss spawn.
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
                            // The "Inferno" key is what infernoFireTask looks for when it places
                            // fire around a zombie. Its value is the display name message.
                            inferno.setMetadata("Inferno", new FixedMetadataValue(Main.getInstance(), Main.getInstance().getConfiguration().getMessage("InfernoName")));

                            inferno.setMetadata("ZombieName", new FixedMetadataValue(Main.getInstance(), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("Name.Inferno"))));
                            inferno.setMetadata("FireResistant", new FixedMetadataValue(Main.getInstance(), ""));

                            Player infernoTarget = EntityUtils.getNearbyPlayer(inferno);
                            inferno.setTarget(infernoTarget);

                            // Every boss gets a max health of 50 and starts at full health.
                            inferno.setMaxHealth(50.0);
                            inferno.setHealth(50.0);

                            ArmorStand bossArmorStandHealth = inferno.getWorld().spawn(infernoLocation, ArmorStand.class);
                            bossArmorStandHealth.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), ""));
                            bossArmorStandHealth.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), getName()));
                            bossArmorStandHealth.setVisible(false);
                            bossArmorStandHealth.setSmall(true);
                            // The name is a 20-segment bar in section-sign colour codes, shown in
                            // full when the boss spawns. The stand rides the boss so the bar
                            // follows it.
                            bossArmorStandHealth.setCustomName("\u00a78[\u00a7c||||||||||||||||||||\u00a78]");
                            bossArmorStandHealth.setCustomNameVisible(true);
                            inferno.setPassenger(bossArmorStandHealth);

                            inferno.setCustomName(Main.getInstance().getConfiguration().getMessage("InfernoName"));
                            inferno.setCustomNameVisible(true);

                            EntityUtils.walk(arena, inferno, infernoTarget, fileConfiguration.getDouble("Round." + getRound() + ".Speed.Inferno"));
                            EntityUtils.teleport(inferno, location);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("InfernoName")));

                            infernos--;
                            break;
                        case BOMBIE:
                            Location bombieLocation = location;

                            if (bossSpawns.containsKey(ZombieType.BOMBIE)) {
                                bombieLocation = bossSpawns.get(ZombieType.BOMBIE).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.BOMBIE).size()));
                            } else if (!locations1.isEmpty()) {
                                bombieLocation = locations1.get(ThreadLocalRandom.current().nextInt(locations1.size()));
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
                            // The "Bombie" key is what explosionCheckTask looks for when it picks
                            // zombies to explode.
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
                            EntityUtils.teleport(bombie, location);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("BombieName")));

                            bombies--;
                            break;
                        case THE_BROODMOTHER:
                            Location theBroodmotherLocation = location;

                            if (bossSpawns.containsKey(ZombieType.THE_BROODMOTHER)) {
                                theBroodmotherLocation = bossSpawns.get(ZombieType.THE_BROODMOTHER).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.THE_BROODMOTHER).size()));
                            } else if (!locations1.isEmpty()) {
                                theBroodmotherLocation = locations1.get(ThreadLocalRandom.current().nextInt(locations1.size()));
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

                            // The Broodmother's rider stack is boss, then invisible guardian, then
                            // the health armor stand, so the bar shows above the guardian. The
                            // guardian has no "Zombies" key, so it carries no gold value.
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
                            // This stand is set as a marker, unlike the small stands used for the
                            // other bosses.
                            bossArmorStandHealth2.setMarker(true);
                            bossArmorStandHealth2.setCustomName("\u00a78[\u00a7c||||||||||||||||||||\u00a78]");
                            bossArmorStandHealth2.setCustomNameVisible(true);
                            theBroodmotherGuardian.setPassenger(bossArmorStandHealth2);

                            theBroodmother.setCustomName(Main.getInstance().getConfiguration().getMessage("TheBroodmotherName"));
                            theBroodmother.setCustomNameVisible(true);

                            EntityUtils.walk(arena, theBroodmother, theBroodmotherTarget, fileConfiguration.getDouble("Round." + getRound() + ".Speed.TheBroodmother"));
                            EntityUtils.teleport(theBroodmother, location);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("TheBroodmotherName")));

                            theBroodmothers--;
                            break;
                        case KING_SLIME:
                            Location kingSlimeLocation = location;

                            if (bossSpawns.containsKey(ZombieType.KING_SLIME)) {
                                kingSlimeLocation = bossSpawns.get(ZombieType.KING_SLIME).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.KING_SLIME).size()));
                            } else if (!locations1.isEmpty()) {
                                kingSlimeLocation = locations1.get(ThreadLocalRandom.current().nextInt(locations1.size()));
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
                            EntityUtils.teleport(kingSlime, location);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("KingSlimeName")));

                            kingSlimes--;
                            break;
                        case KING_WITHER:
                            Location kingWitherLocation = location;

                            if (bossSpawns.containsKey(ZombieType.KING_WITHER)) {
                                kingWitherLocation = bossSpawns.get(ZombieType.KING_WITHER).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.KING_WITHER).size()));
                            } else if (!locations1.isEmpty()) {
                                kingWitherLocation = locations1.get(ThreadLocalRandom.current().nextInt(locations1.size()));
                            }

                            kingWitherLocation.getWorld().strikeLightningEffect(kingWitherLocation);
                            // The King Wither is a Wither entity, not a zombie. It still carries
                            // the same Arena, Zombies and ZombieName keys as the other mobs.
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
                            EntityUtils.teleport(kingWither, location);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("KingWitherName")));

                            kingWithers--;
                            break;
                        case HEROBRINE:
                            Location herobrineLocation = location;

                            if (bossSpawns.containsKey(ZombieType.HEROBRINE)) {
                                herobrineLocation = bossSpawns.get(ZombieType.HEROBRINE).get(ThreadLocalRandom.current().nextInt(bossSpawns.get(ZombieType.HEROBRINE).size()));
                            } else if (!locations1.isEmpty()) {
                                herobrineLocation = locations1.get(ThreadLocalRandom.current().nextInt(locations1.size()));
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
                            EntityUtils.teleport(herobrine, location);

                            sendMessage(Main.getInstance().getConfiguration().getMessage("BossSpawn").replace("%name%", Main.getInstance().getConfiguration().getMessage("HerobrineName")));

                            herobrines--;
                            break;
                    }
                }
            }
        }.runTaskTimer(Main.getInstance(), 50, 150);
        bukkitTasks.add(spawnTask);

        // All timers are scheduled before checkGameEnd and nextRound run. The spawn task's first
        // run is 50 ticks away, so anything nextRound sets on this tick is in place before the
        // spawn counters are read.
        checkGameEnd();
        nextRound();
        MultiArenaHandler.update(getSignLocations(), arena);
    }



}
