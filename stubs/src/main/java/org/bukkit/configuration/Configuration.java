// Stand-in for the Bukkit API type org.bukkit.configuration.Configuration (only the members the plug-in calls).
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
    void addDefault(String path, Object value);
    void setDefaults(Configuration defaults);
    Configuration getDefaults();
    ConfigurationOptions options();
}
