package Handlers;

import Perks.PerkType;

import Utils.ItemStackUtils;

import Zombies.GameArena;
import Zombies.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps each player's perk slots (inventory slots 6 to 8) and the perk in each; the callers apply
 * the perks' effects.
 */
public class PerkHandler implements Listener {

    /**
     * Per player, slot to perk, null for an empty slot. Sorted, so perks fill the lowest slot first.
     */
    Map<Player, Map<Integer, PerkType>> perks = new HashMap<>();

    /**
     * Every game start adds the slots again; they start empty.
     */
    public void addPerkSlot(Player player, int slot) {
        if (!perks.containsKey(player)) perks.put(player, new TreeMap<Integer, PerkType>());
        perks.get(player).put(slot, null);
    }

    public boolean hasPerk(Player player, PerkType perkType) {
        return perks.containsKey(player) && perks.get(player).containsValue(perkType);
    }

    /**
     * The first slot without a perk, or -1 when every slot holds one.
     */
    public int getFreePerkSlot(Player player) {
        if (perks.containsKey(player)) {
            for (Map.Entry<Integer, PerkType> entry : perks.get(player).entrySet()) {
                if (entry.getValue() == null) return entry.getKey();
            }
        }
        return -1;
    }

    public void addPerk(Player player, int slot, PerkType perkType) {
        perks.get(player).put(slot, perkType);
    }

    /**
     * On death (before the inventory is stored) and on leaving: the perks go, and each slot that
     * held one shows the empty (active) perk slot again.
     */
    public void clearPerks(Player player) {
        if (!perks.containsKey(player)) return;
        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
        for (Map.Entry<Integer, PerkType> entry : perks.get(player).entrySet()) {
            if (entry.getValue() != null && arena != null) player.getInventory().setItem(entry.getKey(), getActivePerkSlot(arena, entry.getKey()));
            entry.setValue(null);
        }
    }

    /**
     * Once the power is on: every empty perk slot shows the ActivePerkSlot item.
     */
    public void activatePerkSlots(Player player, GameArena arena) {
        if (!perks.containsKey(player)) return;
        for (Map.Entry<Integer, PerkType> entry : perks.get(player).entrySet()) {
            if (entry.getValue() == null) player.getInventory().setItem(entry.getKey(), getActivePerkSlot(arena, entry.getKey()));
        }
    }

    /**
     * As loadPlayerSettings builds it: inventory slot 6 is perk slot 1.
     */
    private ItemStack getActivePerkSlot(GameArena arena, int slot) {
        List<String> lore = new ArrayList<>();
        for (String s : arena.getFileConfiguration().getStringList("InventoryItems.ActivePerkSlot.Lores")) {
            lore.add(ChatColor.translateAlternateColorCodes('&', s));
        }
        return ItemStackUtils.getItem(Material.INK_SACK, 1, 8, ChatColor.translateAlternateColorCodes('&', arena.getFileConfiguration().getString("InventoryItems.ActivePerkSlot.DisplayName").replace("%id%", String.valueOf(slot - 5))), lore);
    }
}
