// Stands in for MVdWPlaceholderAPI's API (the placeholder plug-in "MVdWPlaceholderAPI"): one request.
package be.maximvdw.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlaceholderReplaceEvent {

    private final OfflinePlayer player;
    private final String placeholder;

    public PlaceholderReplaceEvent(OfflinePlayer player, String placeholder) {
        this.player = player;
        this.placeholder = placeholder;
    }

    /** The online player, or null. */
    public Player getPlayer() {
        return player instanceof Player ? (Player) player : null;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
