package Handlers;

import Zombies.GameArena;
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

/**
 * Opens a door when a living player right-clicks one of its blocks with its gold. The static
 * helpers are shared by the shop and machine handlers.
 */
public class DoorHandler implements Listener {

    private Map<Player, Long> coolDown = new HashMap<>();

    /**
     * LOWEST, like QuavaVanHandler: the item-use denial reaches WeaponHandler, so a held gun does
     * not fire at the door.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void openDoor(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
        if (arena == null || !arena.isAlive(player)) return;
        // Where doors overlap, getDoor picks the one whose hologram the player sees.
        String door = arena.getDoor(player, event.getClickedBlock().getLocation());
        if (door == null) return;
        event.setUseItemInHand(Event.Result.DENY);
        if (coolDown(coolDown, player)) return;
        // unlockDoor takes the gold and adds the door's spawners to the round.
        if (arena.unlockDoor(player, door)) {
            playSound(player, "Purchase");
            arena.sendMessage(Main.getInstance().getConfiguration().getMessage("Door.Opened").replace("%displayName%", player.getDisplayName()).replace("%playerName%", player.getName()).replace("%door%", arena.getFakeName(door).replace("_", " ")));
        } else {
            refuse(player, Main.getInstance().getConfiguration().getMessage("Shop.NotEnoughGold").replace("%gold%", String.valueOf(arena.getRequiredGold(door))));
        }
    }

    /**
     * One click may arrive as two events (one per hand): a second one within 300 ms is dropped.
     * Returns true when the click is to be dropped.
     */
    static boolean coolDown(Map<Player, Long> coolDown, Player player) {
        if (coolDown.containsKey(player) && System.currentTimeMillis() <= coolDown.get(player)) return true;
        coolDown.put(player, System.currentTimeMillis() + 300);
        return false;
    }

    static void playSound(Player player, String sound) {
        player.playSound(player.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound(sound)), 1, 1);
    }

    static void refuse(Player player, String message) {
        player.sendMessage(message);
        playSound(player, "NotEnoughGold");
    }

    /**
     * Takes the gold and plays the purchase sound, or says what it costs and returns false
     * (removeGold itself has no balance check).
     */
    static boolean pay(Player player, GameArena arena, int gold) {
        if (arena.getGold(player) < gold) {
            refuse(player, Main.getInstance().getConfiguration().getMessage("Shop.NotEnoughGold").replace("%gold%", String.valueOf(gold)));
            return false;
        }
        arena.removeGold(player, gold);
        playSound(player, "Purchase");
        return true;
    }
}
