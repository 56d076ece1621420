// Stand-in for the Bukkit API type org.bukkit.metadata.MetadataValue (only the members the plug-in calls).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    double asDouble();
    String asString();
    Plugin getOwningPlugin();
}
