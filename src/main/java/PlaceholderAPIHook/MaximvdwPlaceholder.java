/*
 * Registers the zombies_ placeholders with MVdWPlaceholderAPI and computes the values for both
 * hooks through getValue. load registers six arena names plus one stats_<field> name per
 * StatsField, all sharing one replacer. getValue answers stats names from StatsUtils' global stats
 * and the other names from the player's current GameArena.
 */
package PlaceholderAPIHook;

import MySQL.StatsField;

import Zombies.GameArena;
import Zombies.Main;

import be.maximvdw.placeholderapi.PlaceholderAPI;
import be.maximvdw.placeholderapi.PlaceholderReplaceEvent;
import be.maximvdw.placeholderapi.PlaceholderReplacer;

import org.bukkit.entity.Player;

/**
 * Registers {zombies_<name>} with MVdWPlaceholderAPI. Also holds the values both hooks serve, so
 * ClipPlaceholder can use them without this plug-in's API being installed.
 */
public class MaximvdwPlaceholder {

    public void load() {
        PlaceholderReplacer replacer = new PlaceholderReplacer() {
            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
                // substring(8) removes "zombies_" (8 characters), so "zombies_gold" becomes
                // "gold".
                return getValue(event.getPlayer(), event.getPlaceholder().substring(8));
            }
        };
        for(String name : new String[] {"arena", "state", "round", "zombiesleft", "gold", "kills"}) {
            PlaceholderAPI.registerPlaceholder(Main.getInstance(), "zombies_" + name, replacer);
        }
        for(StatsField field : StatsField.values()) {
            // SURVIVED_ROUNDS, for example, registers zombies_stats_survived_rounds.
            PlaceholderAPI.registerPlaceholder(Main.getInstance(), "zombies_stats_" + field.name().toLowerCase(), replacer);
        }
    }

    /**
     * The value of one placeholder name without "zombies_": arena, state, round, zombiesleft, gold,
     * kills ("" outside an arena) or stats_<field> (global stats). Null for other names.
     */
    static String getValue(Player player, String name) {
        if(player == null) return null;
        name = name.toLowerCase();
        if(name.startsWith("stats_")) {
            // substring(6) removes "stats_" and upper-casing turns "stats_wins" into WINS;
            // existField is checked first because valueOf throws on an unknown name.
            if(!StatsField.existField(name.substring(6).toUpperCase())) return null;
            StatsField field = StatsField.valueOf(name.substring(6).toUpperCase());
            // Global stats over all maps; with the store off, every field reads 0.
            return String.valueOf(Main.getInstance().getStatsUtils().getGlobalPlayerStats(player.getUniqueId().toString(), field).getStats(field));
        }
        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
        // Outside an arena the known names give an empty string, so the placeholder shows blank,
        // while unknown names give null.
        if(arena == null) return name.matches("arena|state|round|zombiesleft|gold|kills") ? "" : null;
        switch(name) {
            case "arena":
                return arena.getName();
            case "state":
                return arena.getState();
            case "round":
                return String.valueOf(arena.getRound());
            case "zombiesleft":
                return String.valueOf(arena.getZombiesLeft());
            case "gold":
                return String.valueOf(arena.getGold(player));
            case "kills":
                return String.valueOf(arena.getKills(player));
        }
        return null;
    }
}
