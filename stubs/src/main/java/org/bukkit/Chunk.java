// Stand-in for the Bukkit API type org.bukkit.Chunk (only the members the plug-in calls).
package org.bukkit;

public interface Chunk {
    boolean unload();
}
