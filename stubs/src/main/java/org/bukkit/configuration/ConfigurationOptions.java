// Stand-in for the Bukkit API type org.bukkit.configuration.ConfigurationOptions (only the members the plug-in calls).
package org.bukkit.configuration;

public class ConfigurationOptions {
    private char pathSeparator = '.';
    private boolean copyDefaults;
    private final Configuration configuration;

    protected ConfigurationOptions(Configuration configuration) { this.configuration = configuration; }

    public char pathSeparator() { return pathSeparator; }
    public ConfigurationOptions pathSeparator(char value) { this.pathSeparator = value; return this; }
    public boolean copyDefaults() { return copyDefaults; }
    public ConfigurationOptions copyDefaults(boolean value) { this.copyDefaults = value; return this; }
}
