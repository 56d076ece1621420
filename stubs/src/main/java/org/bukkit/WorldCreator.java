// Stand-in for the Bukkit API type org.bukkit.WorldCreator (only the members the plug-in calls).
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) {
        if (name == null) throw new IllegalArgumentException("World name cannot be null");
        this.name = name;
    }

    public String name() { return name; }
    public World createWorld() { return Bukkit.createWorld(this); }
}
