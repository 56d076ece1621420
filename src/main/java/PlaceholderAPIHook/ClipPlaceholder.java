/*
 * Exposes the plugin's values to PlaceholderAPI under the identifier "zombies", with every request
 * answered by MaximvdwPlaceholder.getValue.
 */
package PlaceholderAPIHook;

import Zombies.Main;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * Registers %zombies_<name>% with PlaceholderAPI; the names and values are MaximvdwPlaceholder's.
 */
public class ClipPlaceholder extends PlaceholderExpansion {

    /**
     * register() is PlaceholderExpansion's own method, so load hooks this expansion in.
     */
    public void load() {
        register();
    }

    @Override
    public String getIdentifier() {
        return "zombies";
    }

    @Override
    public String getAuthor() {
        return Main.getInstance().getName();
    }

    @Override
    public String getVersion() {
        return Main.getInstance().getDescription().getVersion();
    }

    /**
     * Kept on PlaceholderAPI reloads.
     */
    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // params is the text after "zombies_", e.g. "gold" for %zombies_gold%; a null answer is
        // returned unchanged.
        return MaximvdwPlaceholder.getValue(player, params);
    }
}
