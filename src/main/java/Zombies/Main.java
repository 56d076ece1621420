/*
 * Plugin entry point that, on enable, publishes itself as the static instance and builds the
 * configuration, stats and display bar. It then registers the command executors and event
 * listeners, several of them switched on by configuration flags or by the server's minor version.
 * Handlers needed elsewhere are kept in fields and exposed through getters, and other code reaches
 * them through getInstance. On disable it removes plugin-tagged entities from every world and asks
 * the configuration to stop the games.
 */
package Zombies;

import BarAPI.DisplayBar;

import Handlers.ArmorShopHandler;
import Handlers.BlockedCommandHandler;
import Handlers.ChatHandler;
import Handlers.DoorHandler;
import Handlers.EntityHandler;
import Handlers.InventoryItemHandler;
import Handlers.MenuHandler;
import Handlers.MultiArenaHandler;
import Handlers.PerkHandler;
import Handlers.PerkShopHandler;
import Handlers.PlayerHandler;
import Handlers.PowerSwitchHandler;
import Handlers.PowerupHandler;
import Handlers.SpectatorHandler;
import Handlers.SwapItemHandler;
import Handlers.TeamMachineHandler;
import Handlers.UltimateMachineHandler;
import Handlers.WeaponHandler;
import Handlers.WeaponShopHandler;
import Handlers.QuavaVanHandler;
import Handlers.WindowHandler;
import Handlers.WorldHandler;

import MySQL.Stats;
import MySQL.StatsUtils;

import PlaceholderAPIHook.ClipPlaceholder;
import PlaceholderAPIHook.MaximvdwPlaceholder;

import Utils.EntityUtils;
import Utils.ItemStackUtils;
import Utils.StatsHandler;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set at the start of onEnable and null before that, so getInstance returns null until the
     * plugin has been enabled.
     */
    private static Main instance;
    private Configuration configuration;
    private WeaponHandler weaponHandler;
    private PerkHandler perkHandler;
    private PowerupHandler powerupHandler;
    private MenuHandler menuHandler;
    private DisplayBar displayBar;
    private Stats stats;
    private StatsUtils statsUtils;
    
    private StatsHandler statsHandler;

    /**
     * Takes the text before the first hyphen of the Bukkit version and returns its second
     * dot-separated number, so a string shaped major.minor.patch-suffix yields minor. Dots are
     * swapped for # first because split takes a regular expression, in which a bare dot matches
     * any character. A version string with fewer than two numbers would throw here when the plugin
     * object is constructed.
     */
    private int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

    @Override
    public void onEnable() {
    	// Assigned before everything else, so code run during the rest of enabling can reach this
    	// plugin through getInstance.
    	instance = this;
    	ItemStackUtils.loadUtils();
    	EntityUtils.initialize();
    	// Built before the flag checks below, which all read from it.
    	configuration = new Configuration();
    	
    	stats = new Stats();
    	stats.register();
    	
    	statsUtils = new StatsUtils();
    	
    	displayBar = new DisplayBar();
    	
    	getCommand("zombies").setExecutor(new Commands());
    	Bukkit.getPluginManager().registerEvents(new EntityHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new PlayerHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new WorldHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new DoorHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new ArmorShopHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new WeaponShopHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new PerkShopHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new PowerSwitchHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new WindowHandler(), this);
    	// These assignments keep the listener instances in fields, so the getters return the same
    	// objects that receive events.
    	Bukkit.getPluginManager().registerEvents(weaponHandler = new WeaponHandler(), this);
    	Bukkit.getPluginManager().registerEvents(perkHandler = new PerkHandler(), this);
    	Bukkit.getPluginManager().registerEvents(powerupHandler = new PowerupHandler(), this);
    	Bukkit.getPluginManager().registerEvents(menuHandler = new MenuHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new QuavaVanHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new UltimateMachineHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new TeamMachineHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new SpectatorHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new InventoryItemHandler(), this);
    	Bukkit.getPluginManager().registerEvents(new BlockedCommandHandler(), this);
    	Bukkit.getPluginManager().registerEvents(statsHandler = new StatsHandler(), this);

    	// The swap-item listener is registered only when the minor version parsed above is greater
    	// than 8.
    	if(versionId > 8) {
    		Bukkit.getPluginManager().registerEvents(new SwapItemHandler(), this);
    	}

    	if(configuration.getBoolean("MultiArena.Enabled")) {
    		Bukkit.getPluginManager().registerEvents(new MultiArenaHandler(), this);
    	}

    	if(configuration.getBoolean("ChatFormat.Enabled")) {
    		Bukkit.getPluginManager().registerEvents(new ChatHandler(), this);
    	}

    	// Each enabled command gets its own Commands executor, and a disabled one gets no executor
    	// here.
    	if(configuration.getBoolean("Commands.Start.Enabled")) {
    		getCommand("start").setExecutor(new Commands());
    	}
    	if(configuration.getBoolean("Commands.Stats.Enabled")) {
    		getCommand("stats").setExecutor(new Commands());
    	}
    	if(configuration.getBoolean("Commands.Leave.Enabled")) {
    		getCommand("leave").setExecutor(new Commands());
    	}
    	// Each placeholder hook loads only when its matching plugin is installed.
    	if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
    		new ClipPlaceholder().load();
    	}
    	if(Bukkit.getPluginManager().getPlugin("MVdWPlaceholderAPI") != null) {
    		new MaximvdwPlaceholder().load();
    	}
    }

    @Override
    public void onDisable() {
        // Passing null removes tagged entities for all arenas, not just a single one.
        clearZombies(null);
        Main.getInstance().getConfiguration().stopGames();
    }

    public static Main getInstance() {
        return instance;
    }
    
    public StatsHandler getStatsHandler() {
    	return statsHandler;
    }
    
    public Stats getStats() {
    	return stats;
    }
    
    public StatsUtils getStatsUtils() {
    	return statsUtils;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public WeaponHandler getWeaponHandler() {
        return weaponHandler;
    }

    public PerkHandler getPerkHandler() {
        return perkHandler;
    }
    
    public PowerupHandler getPowerupHandler() {
    	return powerupHandler;
    }

    public MenuHandler getMenuHandler() {
    	return menuHandler;
    }

    public DisplayBar getDisplayBar() {
        return displayBar;
    }

    /**
     * With a null arena, every entity in every loaded world that carries any of the four metadata
     * keys is removed. Otherwise only entities whose first Arena metadata value equals the arena's
     * name are removed, and the other keys are ignored. For example, an entity tagged Arena with
     * value "A" is removed for an arena named "A" but kept for one named "B".
     */
    public void clearZombies(GameArena arena) {
    	if(arena == null) {
    		for(World world : Bukkit.getWorlds()) {
    			for(Entity entity : world.getEntities()) {
    				if(entity.hasMetadata("Arena") || entity.hasMetadata("Zombies") || entity.hasMetadata("Unknown") || 
    						entity.hasMetadata("WeaponExplosion")) {
    					entity.remove();
    				}
    			}
    		}
    	}else {
    		for(World world : Bukkit.getWorlds()) {
    			for(Entity entity : world.getEntities()) {
    				if(entity.hasMetadata("Arena")) {
    					String arenaName = entity.getMetadata("Arena").get(0).asString();
    					if(arenaName != null && arenaName.equals(arena.getName())) {
    						entity.remove();
    					}
    				}
    			}
    		}
    	}
    }
}
