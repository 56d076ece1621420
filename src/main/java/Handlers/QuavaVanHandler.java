/*
 * Handles right-clicks by players alive in an arena on their arena's QuavaVan blocks. A click on
 * the current active location starts a roll, or lets the roller claim a finished result. Other
 * clicks get an in-use or not-active message with a failure sound. A per-player 300 ms cooldown in
 * quavaVanCoolDown throttles repeated interact events.
 */
package Handlers;

import TorbeDor.QuavaVanHologram;

import QuavaVan.QuavaVanLocation;

import Zombies.Main;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class QuavaVanHandler implements Listener {

    /**
     * Epoch-millisecond time until which each player's clicks are ignored.
     */
    private Map<Player, Long> quavaVanCoolDown = new HashMap<>();

    /**
     * LOWEST priority makes Bukkit call this before handlers of higher priority for the same
     * event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void buyWeaponChest(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        if (Main.getInstance().getConfiguration().getGameArena(player) == null) return;
        else if (Main.getInstance().getConfiguration().getGameArena(player).isAlive(player)) {
            if (quavaVanCoolDown.containsKey(player)) {
                // Clicks up to and including the stored time are dropped; a later click clears the
                // entry, so a click at t=1000 blocks clicks until 1300.
                if (System.currentTimeMillis() <= quavaVanCoolDown.get(player)) return;
                quavaVanCoolDown.remove(player);
            }
            // The cooldown starts before the block is checked, so a right-click on any block opens
            // the window.
            quavaVanCoolDown.put(player, (System.currentTimeMillis() + 300));
            QuavaVanHologram quavaVanHologram = Main.getInstance().getConfiguration().getGameArena(player).getQuavaVanHologram();
            if (quavaVanHologram == null) return;
            else if (!quavaVanHologram.getLocations().contains(event.getClickedBlock().getLocation())) return;

            // From here the click is on a van block, so using the held item is denied.
            event.setUseItemInHand(Event.Result.DENY);
            // While a roll is still running, nobody can use the van.
            if (quavaVanHologram.isRolling() && !quavaVanHologram.isFinished()) {
                player.sendMessage(Main.getInstance().getConfiguration().getMessage("QuavaVan.InUse"));
                player.playSound(player.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("NotEnoughGold")), 1, 1);
                return;
            }
            QuavaVanLocation currentQuavaVanLocation = quavaVanHologram.getCurrentQuavaVanLocation();
            if (currentQuavaVanLocation == null) {
                player.sendMessage(Main.getInstance().getConfiguration().getMessage("QuavaVan.NotActive"));
                player.playSound(player.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("NotEnoughGold")), 1, 1);
                return;
            }

            if (currentQuavaVanLocation.getLocations().contains(event.getClickedBlock().getLocation())) {
                // A finished roll can be claimed only by its roller; other players are refused and
                // cannot start a new roll until it is claimed.
                if (quavaVanHologram.isFinished() && quavaVanHologram.getRoller() != null) {
                    if (quavaVanHologram.getRoller().equals(player)) {
                        quavaVanHologram.claim();
                    } else {
                        player.sendMessage(Main.getInstance().getConfiguration().getMessage("QuavaVan.InUse"));
                        player.playSound(player.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("NotEnoughGold")), 1, 1);
                        return;
                    }
                } else quavaVanHologram.roll(player);
            } else {
                player.sendMessage(Main.getInstance().getConfiguration().getMessage("QuavaVan.NotActive"));
                player.playSound(player.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("NotEnoughGold")), 1, 1);
            }
        }
    }
}
