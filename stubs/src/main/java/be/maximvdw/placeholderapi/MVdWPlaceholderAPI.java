// Stands in for MVdWPlaceholderAPI's plug-in main class, so the server can list "MVdWPlaceholderAPI" as installed.
package be.maximvdw.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class MVdWPlaceholderAPI extends JavaPlugin {
}
