package Zombies;

import Weapons.Weapon;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * The plugin settings, texts and weapons of config.yml, and the arenas, one per
 * <dataFolder>/Maps/<name>.yml.
 */
public class Configuration {

    /**
     * Built on first use: the arena constructor reads this object, the stats and the stats utils
     * through Main, which holds them only after this constructor has returned.
     */
    private List<GameArena> arenas;

    public Configuration() {
        Main.getInstance().saveDefaultConfig();
    }

    /**
     * The plugin's config.yml, the same object as Main.getConfig(), read anew after a reload.
     */
    public FileConfiguration getFileConfiguration() {
        return Main.getInstance().getConfig();
    }

    /**
     * The text at that path with '&' colour codes translated, nothing prefixed (some paths hold
     * permission nodes). A missing text gives the path itself, so it shows where it is missing.
     */
    public String getMessage(String path) {
        String message = getFileConfiguration().getString(path);
        return message == null ? path : ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * The raw lines; callers translate them after replacing their placeholders.
     */
    public List<String> getMessageList(String path) {
        return getFileConfiguration().getStringList(path);
    }

    public String getPrefix() {
        return getMessage("Prefix");
    }

    /**
     * A Sound constant name, for Sound.valueOf.
     */
    public String getSound(String path) {
        return getFileConfiguration().getString(path);
    }

    public boolean getBoolean(String path) {
        return getFileConfiguration().getBoolean(path);
    }

    public int getInteger(String path) {
        return getFileConfiguration().getInt(path);
    }

    /**
     * A new Weapon from Weapon.<Name>, the name matched ignoring case (shops store it upper-cased).
     * The weapon name is the key as written in config.yml, which the item tags and the lores use.
     * Returns null for an unknown name.
     */
    public Weapon getWeapon(String name) {
        ConfigurationSection weapons = getFileConfiguration().getConfigurationSection("Weapon");
        if(weapons == null) {
            return null;
        }
        for(String key : weapons.getKeys(false)) {
            if(key.equalsIgnoreCase(name)) {
                ConfigurationSection weapon = weapons.getConfigurationSection(key);
                // The lores come last: they are built from the values set before them.
                return new Weapon().setWeaponName(key)
                        .setDisplayName(weapon.getString("DisplayName"))
                        .setUltimateDisplayName(weapon.getString("UltimateDisplayName"))
                        .setMaterial(Material.valueOf(weapon.getString("Material")))
                        .setDamage(weapon.getDouble("Damage"))
                        .setAmmo(weapon.getInt("Ammo"))
                        .setClipAmmo(weapon.getInt("ClipAmmo"))
                        .setFireRate(weapon.getDouble("FireRate"))
                        .setReload(weapon.getDouble("Reload"))
                        .setUltimateDamage(weapon.getDouble("UltimateDamage"))
                        .setUltimateAmmo(weapon.getInt("UltimateAmmo"))
                        .setUltimateClipAmmo(weapon.getInt("UltimateClipAmmo"))
                        .setUltimateFireRate(weapon.getDouble("UltimateFireRate"))
                        .setUltimateReload(weapon.getDouble("UltimateReload"))
                        .setHitSound(weapon.getString("HitSound"))
                        .setShootSound(weapon.getString("ShootSound"))
                        .setParticle(weapon.getString("Particle"))
                        .setQuavaVan(weapon.getBoolean("QuavaVan"))
                        .updateLores();
            }
        }
        return null;
    }

    /**
     * Loads the arenas on the first call. A map file that fails to load (for example one without
     * SpawnLocation, fresh from /zombies addMap) is skipped with a console line.
     */
    private List<GameArena> arenas() {
        if(arenas == null) {
            arenas = new ArrayList<>();
            File[] files = new File(Main.getInstance().getDataFolder(), "Maps").listFiles();
            if(files != null) {
                Arrays.sort(files);
                for(File file : files) {
                    if(file.getName().endsWith(".yml")) {
                        try {
                            arenas.add(new GameArena(file));
                        } catch(Exception e) {
                            Bukkit.getConsoleSender().sendMessage("§cThe Map §7" + file.getName() + " §ccouldn't be loaded: " + e);
                        }
                    }
                }
            }
        }
        return arenas;
    }

    public List<GameArena> getArenaList() {
        return arenas();
    }

    /**
     * Every loaded arena, the single arena of a server without multi-arena included.
     */
    public List<GameArena> getArenaListIncluded() {
        return arenas();
    }

    public GameArena getArenaByName(String name) {
        for(GameArena arena : arenas()) {
            if(arena.getName().equals(name)) {
                return arena;
            }
        }
        return null;
    }

    public boolean isArena(String name) {
        return getArenaByName(name) != null;
    }

    /**
     * The arena the player plays in or watches (spectators and dead players too), else null.
     */
    public GameArena getGameArena(Player player) {
        for(GameArena arena : arenas()) {
            if(arena.hasPlayer(player) || arena.hasDisplayedPlayer(player)) {
                return arena;
            }
        }
        return null;
    }

    /**
     * The arena named by the entity's "Arena" metadata, else null.
     */
    public GameArena getGameArena(Entity entity) {
        if(!entity.hasMetadata("Arena")) {
            return null;
        }
        return getArenaByName(entity.getMetadata("Arena").get(0).asString());
    }

    /**
     * A fresh arena from the same map file, in the old one's place, after a game has ended.
     */
    public GameArena refreshArena(GameArena arena) {
        GameArena newArena = new GameArena(new File(Main.getInstance().getDataFolder(), "Maps/" + arena.getName() + ".yml"));
        int index = arenas().indexOf(arena);
        if(index < 0) {
            arenas.add(newArena);
        } else {
            arenas.set(index, newArena);
        }
        return newArena;
    }

    /**
     * Reads config.yml again. With reloadArenas the games are ended and the arenas are built anew
     * from the map files on their next use.
     */
    public void reload(boolean reloadArenas) {
        Main.getInstance().reloadConfig();
        if(reloadArenas) {
            stopGames();
            arenas = null;
        }
    }

    /**
     * Ends every loaded arena at once (finishGame: no titles, rewards or countdown).
     */
    public void stopGames() {
        if(arenas != null) {
            for(GameArena arena : arenas) {
                arena.finishGame();
            }
        }
    }
}
