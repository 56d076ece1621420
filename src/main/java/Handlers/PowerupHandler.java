/*
 * Spawns, tracks, collects, activates and expires powerups for each game arena. spawnPowerup picks
 * a free type with getPowerupType. It then either activates it at once or places per-viewer
 * holograms, recorded in powerupHolograms, with an optional despawn time in powerupRemoveDuration.
 * Three repeating tasks started in the constructor despawn stale holograms, drop expired entries
 * from powerupDuration and detect players standing on a powerup. Both spawn and pickup activate
 * through activate, which fires a PowerupActivateEvent; activatePowerup then announces it, stores
 * the expiry that isActive and getTimeLeft read, and refills ammo for MAX_AMMO.
 */
package Handlers;

import TorbeDor.PowerupHologram;

import Powerups.PowerupActivateEvent;
import Powerups.PowerupType;

import TitleAPI.Title;

import Weapons.Weapon;

import Zombies.GameArena;
import Zombies.Main;

import io.netty.util.internal.ThreadLocalRandom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PowerupHandler implements Listener {

    /**
     * Per arena and type, one spawn location (one block above the drop point) mapped to the
     * holograms shown to each viewer. The entry exists from spawn until pickup or despawn, which
     * is what hasSpawned tests.
     */
    private Map<GameArena, Map<PowerupType, Map<Location, List<PowerupHologram>>>> powerupHolograms = new HashMap<>();
    /**
     * Epoch-millisecond expiry of each powerup that is active in an arena and has a positive
     * duration. activatePowerup writes it; isActive and getTimeLeft read it.
     */
    private Map<GameArena, Map<PowerupType, Long>> powerupDuration = new HashMap<>();
    /**
     * Epoch-millisecond time after which an uncollected powerup's holograms are removed; only
     * filled while PerksRemoveCooldownEnabled is true.
     */
    private Map<GameArena, Map<PowerupType, Long>> powerupRemoveDuration = new HashMap<>();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss.SSS");
    private Title title;

    public PowerupHandler() {
        this.title = new Title();

        // Despawn task, run every 20 ticks after a 20-tick delay. Due types are gathered and their
        // holograms removed, and the cleared types are queued in remove so powerupRemoveDuration
        // is only changed after its iteration ends.
        new BukkitRunnable() {
            public void run() {
                if (!Main.getInstance().getConfiguration().getBoolean("PerksRemoveCooldownEnabled")) return;
                Map<GameArena, List<PowerupType>> remove = new HashMap<>();
                for (Entry<GameArena, Map<PowerupType, Long>> entry : powerupRemoveDuration.entrySet()) {
                    GameArena gameArena = entry.getKey();
                    List<PowerupType> removeTypes = new ArrayList<>();
                    for (Entry<PowerupType, Long> typeEntry : entry.getValue().entrySet()) {
                        long duration = typeEntry.getValue();
                        // The comparison is strict, so a type spawned at t=10000 with a 15000 ms
                        // cooldown is due once the clock passes 25000.
                        if (System.currentTimeMillis() > duration) {
                            removeTypes.add(typeEntry.getKey());
                        }
                    }
                    // Only due types that still have holograms are cleared and queued for removal
                    // of their despawn time.
                    if (powerupHolograms.containsKey(gameArena)) {
                        for (PowerupType powerupType : removeTypes) {
                            if (powerupHolograms.get(gameArena).containsKey(powerupType)) {
                                for (Entry<Location, List<PowerupHologram>> locationEntry : powerupHolograms.get(gameArena).get(powerupType).entrySet()) {
                                    for (PowerupHologram powerupHologram : locationEntry.getValue()) {
                                        gameArena.removePowerupHologram(powerupHologram);
                                    }
                                }
                                Map<PowerupType, Map<Location, List<PowerupHologram>>> arenaMap = powerupHolograms.get(gameArena);
                                if (arenaMap.containsKey(powerupType)) arenaMap.remove(powerupType);
                                powerupHolograms.put(gameArena, arenaMap);
                                List<PowerupType> removing = new ArrayList<>();
                                if (remove.containsKey(gameArena)) removing = remove.get(gameArena);
                                removing.add(powerupType);
                                remove.put(gameArena, removing);
                            }
                        }
                    }
                }

                // Second pass deletes the despawn times of the queued types, outside the loop over
                // powerupRemoveDuration.
                for (Entry<GameArena, List<PowerupType>> entry : remove.entrySet()) {
                    GameArena gameArena = entry.getKey();
                    if (powerupRemoveDuration.containsKey(gameArena)) {
                        Map<PowerupType, Long> removeTimes = powerupRemoveDuration.get(gameArena);
                        for (PowerupType powerupType : entry.getValue()) {
                            if (removeTimes.containsKey(powerupType)) removeTimes.remove(powerupType);
                        }
                        powerupRemoveDuration.put(gameArena, removeTimes);
                    }
                }
            }
        }.runTaskTimer(Main.getInstance(), 20, 20);

        // Expiry task, every 20 ticks: collects types whose expiry is at or before now, then
        // removes them in a second pass so the map is not changed while it is iterated. isActive
        // compares the time itself, so an entry still waiting here already reads as inactive.
        new BukkitRunnable() {
            public void run() {
                Map<GameArena, List<PowerupType>> remove = new HashMap<>();
                for (Entry<GameArena, Map<PowerupType, Long>> entry : powerupDuration.entrySet()) {
                    GameArena gameArena = entry.getKey();
                    for (Entry<PowerupType, Long> typeEntry : entry.getValue().entrySet()) {
                        PowerupType powerupType = typeEntry.getKey();
                        long duration = typeEntry.getValue();
                        if (System.currentTimeMillis() >= duration) {
                            List<PowerupType> removing = new ArrayList<>();
                            if (remove.containsKey(gameArena)) removing = remove.get(gameArena);
                            removing.add(powerupType);
                            remove.put(gameArena, removing);
                        }
                    }
                }

                for (Entry<GameArena, List<PowerupType>> entry : remove.entrySet()) {
                    GameArena gameArena = entry.getKey();
                    for (PowerupType powerupType : entry.getValue()) {
                        Map<PowerupType, Long> expiries = new HashMap<>();
                        if (powerupDuration.containsKey(gameArena)) expiries = powerupDuration.get(gameArena);
                        if (expiries.containsKey(powerupType)) expiries.remove(powerupType);
                        powerupDuration.put(gameArena, expiries);
                    }
                }
            }
        }.runTaskTimer(Main.getInstance(), 20, 20);

        // Pickup task, every 5 ticks. For each spawned powerup it finds a live arena player in the
        // same world within reach, removes that powerup's holograms and queues the type with its
        // collector. Activation and map updates happen afterwards, so powerupHolograms is not
        // changed mid-iteration.
        new BukkitRunnable() {
            public void run() {
                Map<GameArena, Map<PowerupType, Player>> activate = new HashMap<>();
                for (Entry<GameArena, Map<PowerupType, Map<Location, List<PowerupHologram>>>> entry : powerupHolograms.entrySet()) {
                    for (Entry<PowerupType, Map<Location, List<PowerupHologram>>> typeEntry : entry.getValue().entrySet()) {
                        boolean collected = false;
                        Player collector = null;
                        PowerupType powerupType = typeEntry.getKey();
                        Map<Location, List<PowerupHologram>> locationListMap = typeEntry.getValue();
                        // spawnPowerup stores exactly one location per type, so the first key and
                        // first value are that powerup's spot and its holograms.
                        Location location = locationListMap.keySet().iterator().next();
                        List<PowerupHologram> holograms = locationListMap.values().iterator().next();
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            // Once one player has collected the powerup, later players are
                            // skipped, so each powerup has a single collector.
                            if (collected) continue;
                            GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(player);
                            if (gameArena != null && gameArena.isAlive(player) && player.getWorld().equals(location.getWorld())) {
                                // A squared distance of 2 or less is within about 1.41 blocks; a
                                // player 1 block off horizontally and 1 block vertically gives
                                // 1+1=2 and collects.
                                if (player.getLocation().distanceSquared(location) <= 2) {
                                    for (PowerupHologram powerupHologram : holograms) {
                                        gameArena.removePowerupHologram(powerupHologram);
                                    }
                                    collected = true;
                                    collector = player;
                                }
                            }
                        }

                        if (collected) {
                            Map<PowerupType, Player> playerMap = new HashMap<>();
                            GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(collector);
                            // A collector who is no longer in an arena by this lookup is dropped.
                            if (gameArena == null) continue;
                            if (activate.containsKey(gameArena)) playerMap = activate.get(gameArena);
                            playerMap.put(powerupType, collector);
                            activate.put(gameArena, playerMap);
                        }
                    }
                }

                for (Entry<GameArena, Map<PowerupType, Player>> entry : activate.entrySet()) {
                    for (Entry<PowerupType, Player> typeEntry : entry.getValue().entrySet()) {
                        PowerupType powerupType = typeEntry.getKey();
                        Player sender = typeEntry.getValue();
                        GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(sender);
                        activate(sender, gameArena, powerupType);

                        // Remove holograms
                        Map<PowerupType, Map<Location, List<PowerupHologram>>> arenaMap = new HashMap<>();
                        // Removing the type makes hasSpawned false, so getPowerupType can draw it
                        // again once isActive is also false.
                        if (powerupHolograms.containsKey(gameArena)) arenaMap = powerupHolograms.get(gameArena);
                        if (arenaMap.containsKey(powerupType)) arenaMap.remove(powerupType);
                        powerupHolograms.put(gameArena, arenaMap);

                        // The despawn time is cleared too, so a collected powerup leaves no
                        // pending despawn entry.
                        if (Main.getInstance().getConfiguration().getBoolean("PerksRemoveCooldownEnabled")) {
                            // Remove Duration
                            Map<PowerupType, Long> times = new HashMap<>();
                            if (powerupRemoveDuration.containsKey(gameArena)) times = powerupRemoveDuration.get(gameArena);
                            if (times.containsKey(powerupType)) times.remove(powerupType);
                            powerupRemoveDuration.put(gameArena, times);
                        }
                    }
                }
            }
        }.runTaskTimer(Main.getInstance(), 5, 5);
    }

    public void spawnPowerup(Player player, GameArena gameArena, Location location) {
        PowerupType powerupType = getPowerupType(gameArena);
        if (powerupType == null) return;
        // nextInt(0, 100) gives 0 to 99 and only 95 to 99 pass, a 5% spawn chance.
        if (ThreadLocalRandom.current().nextInt(0, 100) >= 95) {
            double yLocation = location.getY();
            // A drop point above the player, e.g. player at y 64 and point at y 66, skips the
            // holograms and activates for that player immediately.
            if (player.getLocation().getY() < yLocation) {
                activate(player, gameArena, powerupType);
                return;
            }

            List<PowerupHologram> hologramList = new ArrayList<>();

            for (Player viewer : gameArena.getDisplayedPlayers()) {
                // Each viewer gets their own hologram at the same spot, and that offset location
                // is also the key the pickup task measures distance from.
                PowerupHologram powerupHologram = new PowerupHologram(viewer, location.clone().add(0, 1, 0), powerupType);
                gameArena.addPowerupHologram(powerupHologram);
                hologramList.add(powerupHologram);
            }

            Map<Location, List<PowerupHologram>> locationListMap = new HashMap<>();
            locationListMap.put(location.clone().add(0, 1, 0), hologramList);

            Map<PowerupType, Map<Location, List<PowerupHologram>>> arenaMap = new HashMap<>();
            if (powerupHolograms.containsKey(gameArena)) arenaMap = powerupHolograms.get(gameArena);
            // put replaces any earlier entry for this type, though getPowerupType only returns
            // types that are not already spawned.
            arenaMap.put(powerupType, locationListMap);
            powerupHolograms.put(gameArena, arenaMap);

            if (Main.getInstance().getConfiguration().getBoolean("PerksRemoveCooldownEnabled")) {
                // The cooldown is added to epoch milliseconds, so it counts milliseconds.
                int cooldown = Main.getInstance().getConfiguration().getInteger("PerksRemoveCooldown");
                Map<PowerupType, Long> time = new HashMap<>();
                if (powerupRemoveDuration.containsKey(gameArena)) time = powerupRemoveDuration.get(gameArena);
                time.put(powerupType, System.currentTimeMillis() + cooldown);
                powerupRemoveDuration.put(gameArena, time);
            }
        }
    }

    /**
     * Reads the type's duration in seconds from Powerups.<TYPE>.Duration and fires a
     * PowerupActivateEvent expiring at now plus duration × 1000 ms, e.g. 30 gives now + 30000.
     * activatePowerup in this class listens for that event type.
     */
    private void activate(Player player, GameArena gameArena, PowerupType powerupType) {
        int duration = Main.getInstance().getConfiguration().getFileConfiguration().getInt("Powerups." + powerupType.name() + ".Duration");
        Bukkit.getPluginManager().callEvent(new PowerupActivateEvent(player, gameArena, powerupType, duration, System.currentTimeMillis() + (duration * 1000)));
    }

    /**
     * True only while a stored expiry lies in the future; a null arena, or a type never activated
     * with a positive duration, is inactive.
     */
    public boolean isActive(GameArena gameArena, PowerupType powerupType) {
        if (gameArena == null) return false;
        if (powerupDuration.containsKey(gameArena)) {
            if (powerupDuration.get(gameArena).containsKey(powerupType)) {
                return System.currentTimeMillis() < powerupDuration.get(gameArena).get(powerupType);
            }
        }
        return false;
    }

    public boolean hasSpawned(GameArena gameArena, PowerupType powerupType) {
        if (gameArena == null) return false;
        if (powerupHolograms.containsKey(gameArena)) {
            if (powerupHolograms.get(gameArena).containsKey(powerupType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws a random type. If that type is already spawned or active, it falls back in order to
     * DOUBLE_GOLD, MAX_AMMO and INSTA_KILL and returns the first free one, or null when all three
     * are taken.
     */
    public PowerupType getPowerupType(GameArena gameArena) {
        PowerupType powerupType = PowerupType.values()[ThreadLocalRandom.current().nextInt(PowerupType.values().length)];
        if (hasSpawned(gameArena, powerupType) || isActive(gameArena, powerupType)) {
            if (!hasSpawned(gameArena, PowerupType.DOUBLE_GOLD) && !isActive(gameArena, PowerupType.DOUBLE_GOLD)) return PowerupType.DOUBLE_GOLD;
            if (!hasSpawned(gameArena, PowerupType.MAX_AMMO) && !isActive(gameArena, PowerupType.MAX_AMMO)) return PowerupType.MAX_AMMO;
            if (!hasSpawned(gameArena, PowerupType.INSTA_KILL) && !isActive(gameArena, PowerupType.INSTA_KILL)) return PowerupType.INSTA_KILL;
            return null;
        } else return powerupType;
    }

    /**
     * Formats the remaining milliseconds as ss.SSS and cuts the last two digits, e.g. 12345 ms
     * gives 12.345 then 12.3; an inactive powerup gives 0.0.
     */
    public String getTimeLeft(GameArena gameArena, PowerupType powerupType) {
        if (isActive(gameArena, powerupType)) {
            long difference = powerupDuration.get(gameArena).get(powerupType) - System.currentTimeMillis();
            String string = simpleDateFormat.format(difference);
            return string.substring(0, string.length() - 2);
        }
        return "0.0";
    }

    /**
     * Plays the pickup sound and shows the type's title to each displayed player. It broadcasts
     * the type's message with %displayName%, %playerName% and %duration% filled in, records the
     * expiry, and reloads weapons for MAX_AMMO.
     */
    @EventHandler
    public void activatePowerup(PowerupActivateEvent event) {
        Player player = event.getPlayer();
        int duration = event.getDuration();
        long expireDuration = event.getExpireDuration();
        PowerupType powerupType = event.getPowerupType();
        GameArena gameArena = event.getGameArena();
        if (gameArena == null) return;

        for (Player viewer : gameArena.getDisplayedPlayers()) {
            viewer.playSound(viewer.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("PowerupPickup")), 1, 1);
        }

        title.setTitle(Main.getInstance().getConfiguration().getMessage("Powerups." + powerupType.name() + ".Title"));
        title.sendTimes(gameArena.getDisplayedPlayers());
        title.sendTitle(gameArena.getDisplayedPlayers());

        gameArena.sendMessage(Main.getInstance().getConfiguration().getMessage("Powerups." + powerupType.name() + ".Message")
                .replace("%displayName%", player.getDisplayName())
                .replace("%playerName%", player.getName())
                .replace("%duration%", String.valueOf(duration)));

        // A zero or negative duration marks an instant powerup: nothing is stored, so isActive
        // stays false for it.
        if (duration > 0) {
            Map<PowerupType, Long> expiries = new HashMap<>();
            if (powerupDuration.containsKey(gameArena)) expiries = powerupDuration.get(gameArena);
            expiries.put(powerupType, expireDuration);
            powerupDuration.put(gameArena, expiries);
        }

        // Ammo is reloaded for all weapons of every arena player, but inventory items are only
        // rewritten for players still alive.
        if (powerupType == PowerupType.MAX_AMMO) {
            for (Player arenaPlayer : gameArena.getPlayers()) {
                for (Entry<Integer, Weapon> entry : Main.getInstance().getWeaponHandler().getWeapons(arenaPlayer).entrySet()) {
                    int slot = entry.getKey();
                    Weapon weapon = entry.getValue();
                    if (weapon == null) continue;
                    Main.getInstance().getWeaponHandler().loadWeaponAmmo(arenaPlayer, weapon);
                    if (gameArena.isAlive(arenaPlayer)) {
                        ItemStack itemStack = arenaPlayer.getInventory().getItem(slot);
                        // The stack size is set to the weapon's clip ammo, the ultimate one for an ultimate weapon.
                        itemStack.setDurability((short) 0);
                        itemStack.setAmount(weapon.isUltimate() ? weapon.getUltimateClipAmmo() : weapon.getClipAmmo());
                        arenaPlayer.getInventory().setItem(slot, itemStack);
                    }
                }
            }
        }
    }
}
