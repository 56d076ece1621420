package Handlers;

import Zombies.GameArena;
import Zombies.Main;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Join signs of the multi-arena mode: admins create them, a right-click joins the arena, and
 * update rewrites them whenever the arena changes.
 */
public class MultiArenaHandler implements Listener {

    /**
     * Writes the Sign.Lines texts on every sign of the arena. Without signs nothing happens.
     */
    public static void update(List<Location> signLocations, GameArena arena) {
        for(Location location : signLocations) {
            BlockState state = location.getBlock().getState();
            if(state instanceof Sign) {
                String[] lines = getLines(arena);
                for(int i = 0;i < lines.length;i++) {
                    ((Sign) state).setLine(i, lines[i]);
                }
                state.update();
            }
        }
    }

    /**
     * At most four lines from Sign.Lines with %map%, %state%, %players% and %maxPlayers% filled.
     */
    private static String[] getLines(GameArena arena) {
        List<String> list = Main.getInstance().getConfiguration().getMessageList("Sign.Lines");
        String[] lines = new String[Math.min(4, list.size())];
        for(int i = 0;i < lines.length;i++) {
            lines[i] = ChatColor.translateAlternateColorCodes('&', list.get(i).replace("%map%", arena.getName())
                    .replace("%state%", arena.getState()).replace("%players%", String.valueOf(arena.getPlayers().size()))
                    .replace("%maxPlayers%", String.valueOf(arena.getMaxPlayers())));
        }
        return lines;
    }

    /**
     * An admin writing Sign.Create on the first line and a map name on the second makes a join
     * sign: the block is added to the map's Signs list as "world:x:y:z".
     */
    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        Player player = event.getPlayer();
        if(!player.hasPermission("zombies.admin") || !Main.getInstance().getConfiguration().getMessage("Sign.Create").equalsIgnoreCase(event.getLine(0))) return;
        GameArena arena = Main.getInstance().getConfiguration().getArenaByName(event.getLine(1));
        if(arena == null) {
            player.sendMessage(Main.getInstance().getConfiguration().getMessage("Sign.NoMap").replace("%map%", event.getLine(1)));
            return;
        }
        Block block = event.getBlock();
        File file = new File(Main.getInstance().getDataFolder(), "Maps/" + arena.getName() + ".yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        List<String> signs = config.getStringList("Signs");
        signs.add(block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ());
        config.set("Signs", signs);
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        arena.updateFile(file);
        // The event's lines are what the sign shows once the event is over.
        String[] lines = getLines(arena);
        for(int i = 0;i < lines.length;i++) {
            event.setLine(i, lines[i]);
        }
        player.sendMessage(Main.getInstance().getConfiguration().getMessage("Sign.Created").replace("%map%", arena.getName()));
    }

    @EventHandler
    public void onSignClick(PlayerInteractEvent event) {
        if(event.getAction() != Action.RIGHT_CLICK_BLOCK || !(event.getClickedBlock().getState() instanceof Sign)) return;
        for(GameArena arena : Main.getInstance().getConfiguration().getArenaList()) {
            if(arena.getSignLocations().contains(event.getClickedBlock().getLocation())) {
                Bukkit.dispatchCommand(event.getPlayer(), "zombies join " + arena.getName());
                return;
            }
        }
    }
}
