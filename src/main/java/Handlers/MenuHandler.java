package Handlers;

import Utils.ItemStackUtils;

import Zombies.GameArena;
import Zombies.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The map menu of /zombies menu: a page to pick the mode (Normal or Endless) and a page of
 * arenas, which a click joins.
 */
public class MenuHandler implements Listener {

    /**
     * The mode word each player picked, "Normal" or "Endless". /zombies randomJoin filters strictly
     * once one is set.
     */
    private Map<Player, String> modes = new HashMap<>();
    private Map<Player, Inventory> menus = new HashMap<>();
    /**
     * Per player, what each slot of the open menu stands for: a mode word or an arena name.
     */
    private Map<Player, Map<Integer, String>> slots = new HashMap<>();

    /**
     * Opens the menu with the mode items, the arena items, or both. The arena items are only
     * those of the chosen mode, when one is chosen.
     */
    public void open(Player player, boolean modeItems, boolean arenaItems) {
        List<String> entries = new ArrayList<>();
        if(modeItems) {
            entries.add("Mode.Normal");
            entries.add("Mode.Endless");
        }
        List<GameArena> arenas = new ArrayList<>();
        if(arenaItems) {
            for(GameArena arena : Main.getInstance().getConfiguration().getArenaList()) {
                if(getMode(player) == null || getMode(player).equals(arena.isEndlessMode() ? "Endless" : "Normal")) {
                    entries.add(arena.getName());
                    arenas.add(arena);
                }
            }
        }
        // Whole rows, one at least, six at most.
        Inventory inventory = Bukkit.createInventory(null, Math.min(54, Math.max(9, (entries.size() + 8) / 9 * 9)), Main.getInstance().getConfiguration().getMessage("Menu.Title"));
        Map<Integer, String> slotMap = new HashMap<>();
        for(int i = 0;i < entries.size() && i < inventory.getSize();i++) {
            String entry = entries.get(i);
            if(entry.startsWith("Mode.")) {
                inventory.setItem(i, ItemStackUtils.getItem(i == 0 ? Material.IRON_SWORD : Material.DIAMOND_SWORD, 1, 0,
                        Main.getInstance().getConfiguration().getMessage("Menu.Mode").replace("%mode%", Main.getInstance().getConfiguration().getMessage(entry))));
            } else {
                GameArena arena = arenas.get(i - (modeItems ? 2 : 0));
                List<String> lore = new ArrayList<>();
                for(String line : Main.getInstance().getConfiguration().getMessageList("Menu.ArenaLore")) {
                    lore.add(ChatColor.translateAlternateColorCodes('&', line.replace("%state%", arena.getState())
                            .replace("%players%", String.valueOf(arena.getPlayers().size())).replace("%maxPlayers%", String.valueOf(arena.getMaxPlayers()))
                            .replace("%mode%", Main.getInstance().getConfiguration().getMessage(arena.isEndlessMode() ? "Mode.Endless" : "Mode.Normal"))));
                }
                inventory.setItem(i, ItemStackUtils.getItem(Material.EMPTY_MAP, 1, 0, Main.getInstance().getConfiguration().getMessage("Menu.Arena").replace("%map%", entry), lore));
            }
            slotMap.put(i, entry);
        }
        menus.put(player, inventory);
        slots.put(player, slotMap);
        player.openInventory(inventory);
    }

    /**
     * The mode word chosen in the menu, or null before any choice.
     */
    public String getMode(Player player) {
        return modes.get(player);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if(!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        if(!event.getInventory().equals(menus.get(player))) return;
        event.setCancelled(true);
        String entry = slots.get(player).get(event.getRawSlot());
        if(entry == null) return;
        if(entry.startsWith("Mode.")) {
            modes.put(player, entry.substring(5));
            player.sendMessage(Main.getInstance().getConfiguration().getMessage("Menu.ModeChosen").replace("%mode%", Main.getInstance().getConfiguration().getMessage(entry)));
            // The arena page opens on the next tick, not inside the click.
            new BukkitRunnable() {
                public void run() {
                    open(player, false, true);
                }
            }.runTaskLater(Main.getInstance(), 1L);
        } else {
            menus.remove(player);
            player.closeInventory();
            GameArena arena = Main.getInstance().getConfiguration().getArenaByName(entry);
            if(arena != null) {
                Bukkit.dispatchCommand(player, "zombies join " + arena.getName());
            }
        }
    }
}
