/*
 * Handles right-clicks on a player's weapon shop holograms, either refilling ammo or selling the
 * weapon. After the arena, hologram and cooldown checks, the hologram's position in
 * arena.getWeaponHolograms(player) picks the matching WeaponShop.Position key, whose WeaponName,
 * AmmoGold and WeaponGold settings drive the sale. A player who owns the weapon pays AmmoGold and
 * every owned copy gets fresh ammo and item. Otherwise a weapon slot is chosen, WeaponGold is
 * paid, and the slot's weapon is unloaded before the bought one is placed and loaded.
 */
package Handlers;

import TorbeDor.WeaponHologram;

import Weapons.Weapon;

import Zombies.GameArena;
import Zombies.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Sells a shop's weapon at WeaponGold, or, to a player who already has it, its full ammo at
 * AmmoGold.
 */
public class WeaponShopHandler implements Listener {

    private Map<Player, Long> coolDown = new HashMap<>();

    @EventHandler(priority = EventPriority.LOWEST)
    public void buyWeapon(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
        if (arena == null || !arena.isAlive(player)) return;
        WeaponHologram weaponHologram = arena.getWeaponHologram(player, event.getClickedBlock().getLocation());
        if (weaponHologram == null) return;
        event.setUseItemInHand(Event.Result.DENY);
        if (DoorHandler.coolDown(coolDown, player)) return;

        FileConfiguration file = arena.getFileConfiguration();
        // loadPlayerSettings builds a player's shop holograms in the order of the section's keys.
        String path = "WeaponShop.Position." + new ArrayList<>(file.getConfigurationSection("WeaponShop.Position").getKeys(false)).get(arena.getWeaponHolograms(player).indexOf(weaponHologram));
        Weapon weapon = Main.getInstance().getConfiguration().getWeapon(file.getString(path + ".WeaponName"));
        WeaponHandler weaponHandler = Main.getInstance().getWeaponHandler();

        // Ownership leads to the ammo branch, so buying a weapon already held only ever refills
        // it.
        if (weaponHandler.hasWeapon(player, weapon)) {
            if (!DoorHandler.pay(player, arena, file.getInt(path + ".AmmoGold"))) return;
            // Each slot whose weapon has the shop weapon's name is refilled, so two copies both
            // get ammo; matching is by name, not by instance.
            for (Map.Entry<Integer, Weapon> entry : weaponHandler.getWeapons(player).entrySet()) {
                Weapon owned = entry.getValue();
                if (owned != null && owned.getWeaponName().equals(weapon.getWeaponName())) {
                    // The owned weapon may be ultimate, so its own values refill the ammo; a fresh
                    // item is a full clip.
                    weaponHandler.loadWeaponAmmo(player, owned);
                    player.getInventory().setItem(entry.getKey(), owned.getItemStack());
                }
            }
            player.sendMessage(Main.getInstance().getConfiguration().getMessage("WeaponShop.AmmoBought").replace("%weapon%", weapon.getDisplayName()));
            return;
        }

        // A weapon slot without a weapon (the gun slot placeholder) first, else the held weapon.
        int slot = -1;
        // Takes the first weapon slot, in getWeaponSlots order, whose item is not a weapon; with
        // slots 1, 2, 3 and slots 2 and 3 free, slot is 2.
        for (int weaponSlot : weaponHandler.getWeaponSlots(player)) {
            if (slot == -1 && Weapon.getWeapon(player.getInventory().getItem(weaponSlot)) == null) slot = weaponSlot;
        }
        // With every weapon slot full, the held weapon is replaced, but only when the held slot is
        // itself a weapon slot; otherwise NoSlot is shown.
        if (slot == -1 && weaponHandler.getWeaponSlots(player).contains(player.getInventory().getHeldItemSlot())) slot = player.getInventory().getHeldItemSlot();
        if (slot == -1) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("WeaponShop.NoSlot"));
            return;
        }
        if (!DoorHandler.pay(player, arena, file.getInt(path + ".WeaponGold"))) return;

        // The weapon passed is null when the chosen slot held no weapon.
        weaponHandler.unloadWeapon(player, slot, Weapon.getWeapon(player.getInventory().getItem(slot)));
        player.getInventory().setItem(slot, weapon.getItemStack());
        weaponHandler.loadWeaponAmmo(player, weapon);
        player.sendMessage(Main.getInstance().getConfiguration().getMessage("WeaponShop.Bought").replace("%weapon%", weapon.getDisplayName()));
    }
}
