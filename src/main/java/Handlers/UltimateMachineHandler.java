/*
 * Turns a right-click on an arena's ultimate machine into a paid upgrade of the held weapon. At
 * LOWEST priority, the handler finds the player's GameArena and matches the clicked block against
 * that player's ultimate machine hologram. It then blocks item use and runs the cooldown, power,
 * weapon and price checks through DoorHandler's helpers. On payment, the weapon is taken out of
 * WeaponHandler, marked ultimate with rebuilt lores, put back in the same slot and has its ammo
 * loaded again.
 */
package Handlers;

import Weapons.Weapon;

import Zombies.GameArena;
import Zombies.Main;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Once the power is on, upgrades the held weapon to its ultimate form for UltimateMachine.Gold.
 */
public class UltimateMachineHandler implements Listener {

    /**
     * Passed to DoorHandler.coolDown on each machine click; being this handler's own map, it keeps
     * the machine's cooldown apart from the weapon shop's.
     */
    private Map<Player, Long> coolDown = new HashMap<>();

    @EventHandler(priority = EventPriority.LOWEST)
    public void upgradeWeapon(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
        if (arena == null || !arena.isAlive(player)) return;
        if (arena.getUltimateMachineHologram(player, event.getClickedBlock().getLocation()) == null) return;
        // Denied before the cooldown and refusal checks, so the held item is never used on a click
        // at the machine, even one that is refused.
        event.setUseItemInHand(Event.Result.DENY);
        if (DoorHandler.coolDown(coolDown, player)) return;
        if (!arena.isPowerSwitchActivated()) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("Shop.NoPower"));
            return;
        }
        int slot = player.getInventory().getHeldItemSlot();
        // getWeapon builds a new instance, so the cached items of the configured weapons stay as
        // they are.
        Weapon weapon = Weapon.getWeapon(player.getInventory().getItem(slot));
        if (weapon == null) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("UltimateMachine.NoWeapon"));
            return;
        }
        if (weapon.isUltimate()) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("Shop.AlreadyOwned"));
            return;
        }
        // A false result from pay ends the click with the weapon unchanged.
        if (!DoorHandler.pay(player, arena, arena.getFileConfiguration().getInt("UltimateMachine.Gold"))) return;

        // unloadWeapon and loadWeaponAmmo bracket the change, so the slot's weapon leaves
        // WeaponHandler before the upgraded one's ammo is loaded.
        Main.getInstance().getWeaponHandler().unloadWeapon(player, slot, weapon);
        // The lores are rebuilt with the ultimate values before the item is made.
        weapon.setUltimate(true).updateLores();
        player.getInventory().setItem(slot, weapon.getItemStack());
        Main.getInstance().getWeaponHandler().loadWeaponAmmo(player, weapon);
        player.sendMessage(Main.getInstance().getConfiguration().getMessage("UltimateMachine.Upgraded").replace("%weapon%", weapon.getUltimateDisplayName()));
    }
}
