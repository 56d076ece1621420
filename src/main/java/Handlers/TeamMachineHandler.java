package Handlers;

import Powerups.PowerupActivateEvent;
import Powerups.PowerupType;

import Zombies.GameArena;
import Zombies.Main;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Once the power is on, buys the whole team a powerup: TeamMachine.Powerup (a PowerupType name)
 * at TeamMachine.Gold, both from config.yml, since the map saves nothing but the machine's area.
 */
public class TeamMachineHandler implements Listener {

    private Map<Player, Long> coolDown = new HashMap<>();

    @EventHandler(priority = EventPriority.LOWEST)
    public void buyTeamPowerup(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
        if (arena == null || !arena.isAlive(player)) return;
        if (arena.getTeamMachineHologram(player, event.getClickedBlock().getLocation()) == null) return;
        event.setUseItemInHand(Event.Result.DENY);
        if (DoorHandler.coolDown(coolDown, player)) return;
        if (!arena.isPowerSwitchActivated()) {
            DoorHandler.refuse(player, Main.getInstance().getConfiguration().getMessage("Shop.NoPower"));
            return;
        }
        PowerupType powerupType = PowerupType.valueOf(Main.getInstance().getConfiguration().getFileConfiguration().getString("TeamMachine.Powerup"));
        if (!DoorHandler.pay(player, arena, Main.getInstance().getConfiguration().getInteger("TeamMachine.Gold"))) return;

        // As a picked-up powerup: PowerupHandler announces it to the arena and applies it to all.
        int duration = Main.getInstance().getConfiguration().getFileConfiguration().getInt("Powerups." + powerupType.name() + ".Duration");
        Bukkit.getPluginManager().callEvent(new PowerupActivateEvent(player, arena, powerupType, duration, System.currentTimeMillis() + (duration * 1000)));
    }
}
