/*
 * Lets a living arena player buy a two-piece armour set by right-clicking a block tied to one of
 * their ArmorHolograms. The handler finds the hologram and drops duplicate clicks through
 * DoorHandler's shared cool-down. It then reads the shop entry from the arena's file by that
 * hologram's place in the player's list. It refuses a set already worn, charges through
 * DoorHandler.pay, and only then fills the two slots.
 */
package Handlers;

import TorbeDor.ArmorHologram;

import Zombies.GameArena;
import Zombies.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Sells a shop's armour: Type (LEATHER, GOLD, IRON, DIAMOND) for the UP pieces (helmet and
 * chestplate) or the DOWN pieces (leggings and boots), at its Gold.
 */
public class ArmorShopHandler implements Listener {

    /**
     * A separate map from the door handler's, so a door click does not hold back a shop click.
     */
    private Map<Player, Long> coolDown = new HashMap<>();

    @EventHandler(priority = EventPriority.LOWEST)
    public void buyArmor(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
        if (arena == null || !arena.isAlive(player)) return;
        ArmorHologram armorHologram = arena.getArmorHologram(player, event.getClickedBlock().getLocation());
        if (armorHologram == null) return;
        // Denied before the cool-down check, so even a dropped duplicate click does not use the
        // held item.
        event.setUseItemInHand(Event.Result.DENY);
        if (DoorHandler.coolDown(coolDown, player)) return;

        FileConfiguration file = arena.getFileConfiguration();
        // loadPlayerSettings builds a player's shop holograms in the order of the section's keys.
        String path = "ArmorShop.Position." + new ArrayList<>(file.getConfigurationSection("ArmorShop.Position").getKeys(false)).get(arena.getArmorHolograms(player).indexOf(armorHologram));
        String type = file.getString(path + ".Type");
        String pack = file.getString(path + ".Pack");
        // Any Pack other than UP is treated as the lower pieces.
        boolean up = pack.equals("UP");
        // Names are built from Type, so LEATHER with UP gives LEATHER_HELMET and
        // LEATHER_CHESTPLATE; an unknown Type makes valueOf throw.
        Material first = Material.valueOf(type + (up ? "_HELMET" : "_LEGGINGS"));
        Material second = Material.valueOf(type + (up ? "_CHESTPLATE" : "_BOOTS"));
        PlayerInventory inventory = player.getInventory();
        ItemStack firstWorn = up ? inventory.getHelmet() : inventory.getLeggings();
        ItemStack secondWorn = up ? inventory.getChestplate() : inventory.getBoots();
        // Only a full matching pair is refused; wearing one matching piece still lets the player
        // pay for both.
        if (firstWorn != null && firstWorn.getType() == first && secondWorn != null && secondWorn.getType() == second) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("Shop.AlreadyOwned"));
            return;
        }
        // When gold falls short, pay refuses and returns false before any armour is changed.
        if (!DoorHandler.pay(player, arena, file.getInt(path + ".Gold"))) return;

        if (up) {
            inventory.setHelmet(new ItemStack(first));
            inventory.setChestplate(new ItemStack(second));
        } else {
            inventory.setLeggings(new ItemStack(first));
            inventory.setBoots(new ItemStack(second));
        }
        player.sendMessage(Main.getInstance().getConfiguration().getMessage("ArmorShop.Bought").replace("%type%", type).replace("%pack%", pack));
    }
}
