package Utils;

import Zombies.GameArena;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Who sees whom: arena members and outsiders don't see each other; inside the arena the living
 * don't see spectators and the dead, and nobody sees a downed player (RevivePlayer shows a fake
 * body instead).
 */
@SuppressWarnings("deprecation")
public class PlayerDisplayer {

	public static void handleArenaPlayers(Player player, GameArena gameArena) {
		for (Player other : Bukkit.getOnlinePlayers()) {
			if (other.equals(player)) {
				continue;
			}
			if (!gameArena.hasDisplayedPlayer(other)) {
				player.hidePlayer(other);
				other.hidePlayer(player);
				continue;
			}
			display(player, other, gameArena);
			display(other, player, gameArena);
		}
	}

	/**
	 * Undoes the hiding both ways; arenas still running hide their members again on their next
	 * refresh.
	 */
	public static void unHandleArenaPlayers(Player player, GameArena gameArena) {
		for (Player other : Bukkit.getOnlinePlayers()) {
			if (!other.equals(player)) {
				player.showPlayer(other);
				other.showPlayer(player);
			}
		}
	}

	private static void display(Player viewer, Player target, GameArena gameArena) {
		if (!gameArena.isRevivedPlayer(target) && (gameArena.isAlive(target) || !gameArena.isAlive(viewer))) {
			viewer.showPlayer(target);
		} else {
			viewer.hidePlayer(target);
		}
	}
}
