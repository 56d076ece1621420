// Stand-in for the Bukkit API type org.bukkit.configuration.MemoryConfiguration (only the members the plug-in calls).
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection implements Configuration {
    protected Configuration defaults;
    protected ConfigurationOptions options;

    public MemoryConfiguration() { }

    @Override
    public void addDefault(String path, Object value) {
        // Bukkit rejects a null path with IllegalArgumentException; this stub does not check.
        if (defaults == null) defaults = new MemoryConfiguration();
        defaults.set(path, value);
    }

    public void setDefaults(Configuration defaults) { this.defaults = defaults; }
    public Configuration getDefaults() { return defaults; }
    @Override public ConfigurationSection getParent() { return null; }

    public ConfigurationOptions options() {
        if (options == null) options = new ConfigurationOptions(this);
        return options;
    }
}
