/*
 * A right-click by a living arena player on a power switch hologram's block buys power for the
 * whole arena. After the cooldown, a second activation is refused, so nobody pays twice. Then the
 * map's PowerSwitch.Gold is charged. A successful payment sets the arena flag that PerkShopHandler
 * and TeamMachineHandler check. It also switches every existing hologram and each alive player's
 * empty perk slots, then announces the buyer to the arena.
 */
package Handlers;

import TorbeDor.PerkHologram;
import TorbeDor.PowerSwitchHologram;
import TorbeDor.TeamMachineHologram;
import TorbeDor.UltimateMachineHologram;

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
 * For PowerSwitch.Gold, turns the power on for the whole arena: perk shops, the ultimate machine
 * and the team machines work from then on.
 */
public class PowerSwitchHandler implements Listener {

    /**
     * This handler's own click timestamps, kept apart from the shops' cooldowns.
     */
    private Map<Player, Long> coolDown = new HashMap<>();

    @EventHandler(priority = EventPriority.LOWEST)
    public void activatePower(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
        if (arena == null || !arena.isAlive(player)) return;
        if (arena.getPowerSwitchHologram(player, event.getClickedBlock().getLocation()) == null) return;
        // Set before any refusal, so the held item never acts on a switch click.
        event.setUseItemInHand(Event.Result.DENY);
        if (DoorHandler.coolDown(coolDown, player)) return;
        if (arena.isPowerSwitchActivated()) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("PowerSwitch.AlreadyActivated"));
            return;
        }
        if (!DoorHandler.pay(player, arena, arena.getFileConfiguration().getInt("PowerSwitch.Gold"))) return;

        // The flag serves holograms and perk slots built later (loadPlayerSettings); the existing
        // ones are switched here, for every player.
        arena.setPowerSwitchActivated(true);
        for (PowerSwitchHologram hologram : arena.getPowerSwitchHolograms()) hologram.setUnlocked();
        for (PerkHologram hologram : arena.getPerkHolograms()) hologram.setActivated();
        for (UltimateMachineHologram hologram : arena.getUltimateMachineHolograms()) hologram.setActivated();
        for (TeamMachineHologram hologram : arena.getTeamMachineHolograms()) hologram.setActivated();
        // Only alive players are passed, and activatePerkSlots fills only slots without a perk.
        for (Player p : arena.getAlivePlayers()) Main.getInstance().getPerkHandler().activatePerkSlots(p, arena);
        // %displayName% and %playerName% both name the buyer.
        arena.sendMessage(Main.getInstance().getConfiguration().getMessage("PowerSwitch.Activated").replace("%displayName%", player.getDisplayName()).replace("%playerName%", player.getName()));
    }
}
