package Handlers;

import Events.ArenaPlayerJoinEvent;
import Events.ArenaPlayerQuitEvent;

import Weapons.Weapon;

import Zombies.GameArena;
import Zombies.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;

/**
 * Connecting, leaving and the server list. Without multi-arena the server is the one arena: a
 * player who connects joins it and the server list shows its state.
 */
public class PlayerHandler implements Listener {

	/** Who quit a game they may rejoin: a reconnect is a new player object, the state stays under this one. */
	private Map<UUID, Player> quitters = new HashMap<>();

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if (Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled"))
			return;
		Player player = e.getPlayer();
		for (GameArena arena : Main.getInstance().getConfiguration().getArenaList()) {
			arena.checkRemovePlayer(player);
			if (!arena.addPlayer(player))
				player.sendMessage(Main.getInstance().getConfiguration().getMessage("MultiArenaJoinFailed"));
			return;
		}
	}

	/**
	 * A player who quits or is kicked leaves the arena, so QuitRejoinEnabled can let them back.
	 */
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		leave(e.getPlayer());
	}

	@EventHandler(ignoreCancelled = true)
	public void onKick(PlayerKickEvent e) {
		leave(e.getPlayer());
	}

	/**
	 * Fired by removePlayer on every way out (commands, quit, kick), while the weapons are still in
	 * their slots: the player's weapon and perk state is dropped, unless they leave a running game
	 * they may rejoin (QuitRejoinEnabled), where the rejoin gives their items back.
	 */
	@EventHandler
	public void onArenaQuit(ArenaPlayerQuitEvent e) {
		Player player = e.getPlayer();
		GameArena arena = e.getGameArena();
		if (arena.hasStarted() && !arena.hasStopped() && Main.getInstance().getConfiguration().getBoolean("QuitRejoinEnabled")) {
			quitters.put(player.getUniqueId(), player);
			return;
		}
		WeaponHandler weaponHandler = Main.getInstance().getWeaponHandler();
		for (Integer slot : new ArrayList<Integer>(weaponHandler.getWeaponSlots(player))) {
			weaponHandler.unloadWeapon(player, slot, Weapon.getWeapon(player.getInventory().getItem(slot)));
			weaponHandler.removeWeaponSlot(player, slot);
		}
		Main.getInstance().getPerkHandler().clearPerks(player);
	}

	/**
	 * A rejoining quitter gets the weapon and perk state kept under the player object they quit
	 * with (the arena hands on their settings itself).
	 */
	@EventHandler
	public void onArenaJoin(ArenaPlayerJoinEvent e) {
		Player player = e.getPlayer();
		Player quitter = e.getGameArena().isQuitPlayer(player) ? quitters.remove(player.getUniqueId()) : null;
		if (quitter == null || quitter == player)
			return;
		WeaponHandler weaponHandler = Main.getInstance().getWeaponHandler();
		for (Integer slot : weaponHandler.getWeaponSlots(quitter))
			weaponHandler.addWeaponSlot(player, slot);
		handOn(weaponHandler.weaponAmmo, quitter, player);
		handOn(Main.getInstance().getPerkHandler().perks, quitter, player);
	}

	private static <V> void handOn(Map<Player, V> map, Player quitter, Player player) {
		if (map.containsKey(quitter))
			map.put(player, map.remove(quitter));
	}

	@EventHandler
	public void onPing(ServerListPingEvent e) {
		if (Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled"))
			return;
		for (GameArena arena : Main.getInstance().getConfiguration().getArenaList()) {
			e.setMotd(arena.getMotdState());
			return;
		}
	}

	private void leave(Player player) {
		GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
		if (arena != null)
			arena.removePlayer(player);
	}
}
