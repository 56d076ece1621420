// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.CraftServer: the in-memory server (worlds, players, commands, ticks).
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class CraftServer implements Server {
    private final File worldContainer;
    private final List<CraftWorld> worlds = new ArrayList<CraftWorld>();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<UUID, CraftPlayer>();
    private final Map<UUID, String> knownNames = new HashMap<UUID, String>();
    private final Set<UUID> operators = new HashSet<UUID>();
    private final Map<String, String> permissionDefaults = new HashMap<String, String>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftScoreboardManager scoreboardManager = new CraftScoreboardManager();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Thread mainThread = Thread.currentThread();
    private PrintStream out = System.out;
    private volatile boolean stopping;
    private long currentTick;

    public CraftServer(File worldContainer) { this.worldContainer = worldContainer; }

    // Stand-in controls
    public void setOutput(PrintStream out) { this.out = out; }
    public void print(String line) { out.println(line); }
    public boolean isStopping() { return stopping; }
    public long getCurrentTick() { return currentTick; }

    /** Advances n ticks: scheduled tasks, then every world, then what players were shown. */
    public void tick(int n) {
        for (int i = 0; i < n && !stopping; i++) {
            currentTick++;
            scheduler.mainThreadHeartbeat(currentTick);
            for (CraftWorld world : new ArrayList<CraftWorld>(worlds)) world.tick();
            flush();
        }
    }

    public void flush() { for (CraftPlayer p : new ArrayList<CraftPlayer>(players.values())) p.getHandle().flush(); }

    /** Registers the commands the plug-in's plugin.yml declares (name and aliases), and its permissions' defaults. */
    public void registerCommands(Plugin plugin) {
        permissionDefaults.putAll(plugin.getDescription().getPermissionDefaults());
        for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            Map<String, Object> values = entry.getValue();
            if (values.get("description") != null) command.setDescription(values.get("description").toString());
            if (values.get("usage") != null) command.setUsage(values.get("usage").toString());
            if (values.get("permission") != null) command.setPermission(values.get("permission").toString());
            if (values.get("permission-message") != null) command.setPermissionMessage(values.get("permission-message").toString());
            List<String> aliases = new ArrayList<String>();
            Object a = values.get("aliases");
            if (a instanceof List) for (Object o : (List<?>) a) aliases.add(o.toString());
            else if (a != null) aliases.add(a.toString());
            command.setAliases(aliases);
            String prefix = plugin.getName().toLowerCase() + ":";
            commands.put(prefix + entry.getKey().toLowerCase(), command);
            if (!commands.containsKey(entry.getKey().toLowerCase())) commands.put(entry.getKey().toLowerCase(), command);
            for (String alias : aliases) {
                commands.put(prefix + alias.toLowerCase(), command);
                if (!commands.containsKey(alias.toLowerCase())) commands.put(alias.toLowerCase(), command);
            }
        }
    }

    public void addPlugin(Plugin plugin) { pluginManager.addPlugin(plugin); }
    public List<Plugin> plugins() { return pluginManager.list(); }

    /** A player connects: login event (may refuse), into the first world's spawn, join event and message. */
    public CraftPlayer join(String name, boolean op) {
        if (getPlayerExact(name) != null) throw new IllegalArgumentException(name + " is already online");
        CraftWorld world = worlds.get(0);
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        EntityPlayer handle = new EntityPlayer(world.getHandle(), name, id);
        org.bukkit.Location spawn = world.getSpawnLocation();
        handle.setLocation(spawn.getX(), spawn.getY(), spawn.getZ(), spawn.getYaw(), spawn.getPitch());
        CraftPlayer player = new CraftPlayer(handle);
        setOp(id, op);
        PlayerLoginEvent login = new PlayerLoginEvent(player, "localhost", InetAddress.getLoopbackAddress());
        if (players.size() >= getMaxPlayers()) login.disallow(PlayerLoginEvent.Result.KICK_FULL, "The server is full!");
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            print("[" + name + "] login refused: " + ChatColor.stripColor(login.getKickMessage()));
            return null;
        }
        knownNames.put(id, name);
        players.put(id, player);
        world.getHandle().addEntity(handle);
        PlayerJoinEvent join = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(join);
        if (join.getJoinMessage() != null && !join.getJoinMessage().isEmpty()) broadcastMessage(join.getJoinMessage());
        return player;
    }

    /** A player leaves: quit event and message, the open inventory closes, the body leaves the world. */
    public void quit(CraftPlayer player, String message) {
        if (!player.isOnline()) return;
        PlayerQuitEvent quit = new PlayerQuitEvent(player, message);
        pluginManager.callEvent(quit);
        player.closeInventory();
        player.leaveVehicle();
        player.eject();
        players.remove(player.getUniqueId());
        player.getHandle().world.removeEntity(player.getHandle());
        if (quit.getQuitMessage() != null && !quit.getQuitMessage().isEmpty()) broadcastMessage(quit.getQuitMessage());
    }

    public void quit(CraftPlayer player) { quit(player, ChatColor.YELLOW + player.getName() + " left the game"); }

    /** Chat as a client sends it: a line starting with '/' is a command, anything else goes through AsyncPlayerChatEvent. */
    public void chat(CraftPlayer player, String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
            pluginManager.callEvent(event);
            if (event.isCancelled()) return;
            try {
                dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
            } catch (CommandException ex) {
                player.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
                ex.printStackTrace();
            }
            return;
        }
        // The event is fired with its async flag false on the calling thread, whereas CraftBukkit
        // fires a client's chat off the main thread with the flag true; the line is also not
        // echoed to the console here.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, player, message, new HashSet<Player>(getOnlinePlayers()));
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
        for (Player recipient : event.getRecipients()) recipient.sendMessage(line);
    }

    public boolean isOp(UUID id) { return operators.contains(id); }

    /** A node nobody was granted or denied: its declared default, else operators only (Bukkit's default). */
    public boolean hasDefaultPermission(String name, boolean op) {
        String value = permissionDefaults.get(name.toLowerCase());
        return value == null || value.equals("op") ? op : value.equals("not op") ? !op : value.equals("true");
    }

    public void setOp(UUID id, boolean op) {
        if (op) operators.add(id);
        else operators.remove(id);
    }

    // Server
    public String getVersion() { return "git-Bukkit-standin (MC: 1.12.2)"; }
    public String getBukkitVersion() { return "1.12.2-R0.1-SNAPSHOT"; }
    public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<CraftPlayer>(players.values())); }
    /**
     * Fixed at 20, where CraftBukkit reads max-players from its server settings.
     */
    public int getMaxPlayers() { return 20; }
    public String getMotd() { return "A Minecraft Server"; }

    /**
     * Sends to every online player and the console with no check of the bukkit.broadcast.user
     * permission that CraftBukkit's broadcast filters recipients by, and returns only the player
     * count.
     */
    public int broadcastMessage(String message) {
        for (CraftPlayer p : new ArrayList<CraftPlayer>(players.values())) p.sendMessage(message);
        console.sendMessage(message);
        return players.size();
    }

    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        String lower = name.toLowerCase();
        int delta = Integer.MAX_VALUE;
        for (Player player : players.values()) {
            if (player.getName().toLowerCase().startsWith(lower) && player.getName().length() - lower.length() < delta) {
                found = player;
                delta = player.getName().length() - lower.length();
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        for (Player player : players.values()) if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public Player getPlayer(UUID id) { return players.get(id); }

    /**
     * A new CraftOfflinePlayer is built on every call, where CraftBukkit hands back a cached one;
     * equals and hashCode go by the UUID, so comparisons still work.
     */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        return online != null ? online : new CraftOfflinePlayer(this, knownNames.get(id), id);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public List<World> getWorlds() { return new ArrayList<World>(worlds); }

    /** Loads the world (from its folder when saved there) or returns it when loaded. */
    public World createWorld(WorldCreator creator) {
        // Only the creator's name is used; its environment, seed, type and generator are ignored.
        World loaded = getWorld(creator.name());
        if (loaded != null) return loaded;
        CraftWorld world = new CraftWorld(this, creator.name());
        world.load();
        worlds.add(world);
        return world;
    }

    /** Saves and unloads; the first (main) world and a world with players stay, as in CraftBukkit. */
    public boolean unloadWorld(World world, boolean save) {
        // No WorldUnloadEvent is fired here, so a plug-in cannot cancel the unload as it can in
        // CraftBukkit.
        if (!(world instanceof CraftWorld) || worlds.indexOf(world) <= 0 || !world.getPlayers().isEmpty()) return false;
        if (save) ((CraftWorld) world).save();
        for (net.minecraft.server.v1_12_R1.Entity e : new ArrayList<net.minecraft.server.v1_12_R1.Entity>(((CraftWorld) world).getHandle().entityList)) {
            ((CraftWorld) world).getHandle().removeEntity(e);
        }
        worlds.remove(world);
        return true;
    }

    public World getWorld(String name) {
        for (CraftWorld world : worlds) if (world.getName().equalsIgnoreCase(name)) return world;
        return null;
    }

    public File getWorldContainer() { return worldContainer; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /** Runs a command line for the sender; an unknown command is told, an exception thrown by it comes out as CommandException. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
        String[] args = commandLine.split(" ");
        if (args.length == 0 || args[0].isEmpty()) return false;
        String label = args[0].toLowerCase();
        // Only commands registered through registerCommands are known; Bukkit's built-in and
        // vanilla commands are absent from this map.
        Command target = commands.get(label);
        if (target == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            target.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, ex);
        }
        return true;
    }

    public ConsoleCommandSender getConsoleSender() { return console; }

    /** Asks the launcher to stop after the current tick (it then disables the plug-ins and saves the worlds). */
    public void shutdown() { stopping = true; }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        if (title != null && title.length() > 32) throw new IllegalArgumentException("Title must be no longer than 32 characters");
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }

    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    @Override public String toString() { return "CraftServer{serverName=CraftBukkit,serverVersion=" + getVersion() + ",minecraftVersion=1.12.2}"; }
}
