// Stand-in for the Bukkit API type org.bukkit.configuration.file.FileConfigurationOptions (only the members the plug-in calls).
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationOptions;

public class FileConfigurationOptions extends ConfigurationOptions {
    private String header;
    private boolean copyHeader = true;

    protected FileConfigurationOptions(FileConfiguration configuration) { super(configuration); }

    @Override public FileConfigurationOptions copyDefaults(boolean value) { super.copyDefaults(value); return this; }
    @Override public FileConfigurationOptions pathSeparator(char value) { super.pathSeparator(value); return this; }
    public String header() { return header; }
}
