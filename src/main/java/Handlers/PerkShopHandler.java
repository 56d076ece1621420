/*
 * A right-click on a block that one of the player's perk shop holograms covers becomes a perk
 * purchase, but only for a living arena player. The checks run in a fixed order: hologram,
 * cooldown, power, owned perk, free slot, then payment. Every refusal returns before gold is
 * taken. A sale records the perk in PerkHandler under the slot it reported free, then replaces
 * that slot's item.
 */
package Handlers;

import Perks.PerkType;

import TorbeDor.PerkHologram;

import Utils.ItemStackUtils;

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

/**
 * Once the power is on, sells a shop's perk (PerkName) at its PerkGold into a free perk slot.
 */
public class PerkShopHandler implements Listener {

    /**
     * Click timestamps per player, passed to DoorHandler.coolDown, so this shop's cooldown is kept
     * apart from the other machines' maps.
     */
    private Map<Player, Long> coolDown = new HashMap<>();

    /**
     * LOWEST runs this before listeners of higher priority handle the same click.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void buyPerk(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
        if (arena == null || !arena.isAlive(player)) return;
        PerkHologram perkHologram = arena.getPerkHologram(player, event.getClickedBlock().getLocation());
        if (perkHologram == null) return;
        // Denied before the cooldown and power checks, so even a refused click never lets the held
        // item act.
        event.setUseItemInHand(Event.Result.DENY);
        if (DoorHandler.coolDown(coolDown, player)) return;
        if (!arena.isPowerSwitchActivated()) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("Shop.NoPower"));
            return;
        }

        FileConfiguration file = arena.getFileConfiguration();
        // loadPlayerSettings builds a player's shop holograms in the order of the section's keys.
        String path = "PerkShop.Position." + new ArrayList<>(file.getConfigurationSection("PerkShop.Position").getKeys(false)).get(arena.getPerkHolograms(player).indexOf(perkHologram));
        // PerkName must spell a PerkType constant exactly, since enum valueOf throws on any other
        // text.
        PerkType perkType = PerkType.valueOf(file.getString(path + ".PerkName"));
        PerkHandler perkHandler = Main.getInstance().getPerkHandler();
        if (perkHandler.hasPerk(player, perkType)) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("Shop.AlreadyOwned"));
            return;
        }
        // -1 both when every slot holds a perk and when the player was never given perk slots.
        int slot = perkHandler.getFreePerkSlot(player);
        if (slot == -1) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("PerkShop.NoSlot"));
            return;
        }
        // Gold moves only after the ownership and slot checks pass, so a refused purchase costs
        // nothing.
        if (!DoorHandler.pay(player, arena, file.getInt(path + ".PerkGold"))) return;

        String name = Main.getInstance().getConfiguration().getMessage("Perks." + perkType.name() + ".Name");
        // Recorded before the item changes, so hasPerk refuses the same perk from then on and
        // getFreePerkSlot moves to the next empty slot.
        perkHandler.addPerk(player, slot, perkType);
        // A lime dye where the empty slot showed a grey one.
        player.getInventory().setItem(slot, ItemStackUtils.getItem(Material.INK_SACK, 1, 10, name));
        player.sendMessage(Main.getInstance().getConfiguration().getMessage("PerkShop.Bought").replace("%perk%", name));
    }
}
