// Stands in for PlaceholderAPI's plug-in main class, so the server can list "PlaceholderAPI" as installed.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
