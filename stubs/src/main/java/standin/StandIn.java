// Stand-in test harness: starts the in-memory server, loads a plug-in as the real loader does, stops it.
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandIn {
    private static final List<String> WITH = new ArrayList<String>();

    private StandIn() { }

    /** Queues a stand-in plug-in (PlaceholderAPI, MVdWPlaceholderAPI) that the next start installs, as the real server loads plugins/ first. */
    public static void with(String name) {
        if (StandIn.class.getResource("/standin/" + name + ".yml") == null) throw new IllegalArgumentException("No stand-in plug-in " + name + " (PlaceholderAPI, MVdWPlaceholderAPI)");
        WITH.add(name);
    }

    /** A server with root as world container (plugins/ beneath it) and the world "world" loaded; listeners of earlier servers are dropped. */
    public static CraftServer start(File root) {
        if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
            System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s %3$s] %5$s%6$s%n");
        }
        root.mkdirs();
        HandlerList.unregisterAll();
        CraftServer server = new CraftServer(root);
        Bukkit.setServer(server);
        server.createWorld(new WorldCreator("world"));
        for (String name : WITH) load(server, StandIn.class.getClassLoader(), StandIn.class.getResource("/standin/" + name + ".yml"));
        WITH.clear();
        return server;
    }

    /** Reads plugin.yml from the loader, makes plugins/<name>/ the data folder, builds the main class and enables it. */
    public static Plugin load(CraftServer server, ClassLoader loader) {
        return load(server, loader, loader.getResource("plugin.yml"));
    }

    private static Plugin load(CraftServer server, ClassLoader loader, URL url) {
        if (url == null) throw new IllegalArgumentException("No plugin.yml on the class path");
        PluginDescriptionFile description;
        try {
            InputStream in = url.openStream();
            description = new PluginDescriptionFile(in);
            in.close();
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid plugin.yml: " + e.getMessage(), e);
        }
        File dataFolder = new File(server.getWorldContainer(), "plugins" + File.separator + description.getName());
        dataFolder.mkdirs();
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot build main class " + description.getMain() + ": " + e, e);
        }
        plugin.init(server, description, dataFolder, loader);
        server.addPlugin(plugin);
        server.registerCommands(plugin);
        plugin.onLoad();
        try {
            plugin.setEnabled(true);
        } catch (Throwable t) {
            System.err.println("Error occurred while enabling " + description.getFullName());
            t.printStackTrace();
            server.getPluginManager().disablePlugin(plugin);
            throw new IllegalStateException("Could not enable " + description.getFullName() + ": " + t, t);
        }
        return plugin;
    }

    /** Disables the plug-ins (last loaded first) and saves every world. */
    public static void stop(CraftServer server) {
        List<Plugin> plugins = new ArrayList<Plugin>(server.plugins());
        Collections.reverse(plugins);
        for (Plugin plugin : plugins) server.getPluginManager().disablePlugin(plugin);
        for (World world : server.getWorlds()) ((CraftWorld) world).save();
    }
}
