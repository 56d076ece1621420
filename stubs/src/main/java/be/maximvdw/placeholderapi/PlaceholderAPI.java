// Stands in for MVdWPlaceholderAPI's API (the placeholder plug-in "MVdWPlaceholderAPI"): registry and resolving.
package be.maximvdw.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPI {

    private static final Map<String, PlaceholderReplacer> REPLACERS = new HashMap<>();
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

    public static boolean registerPlaceholder(Plugin plugin, String placeholder, PlaceholderReplacer replacer) {
        REPLACERS.put(placeholder.toLowerCase(), replacer);
        return true;
    }

    /** Replaces each registered {placeholder} for the player; others stay as written. */
    public static String replacePlaceholders(OfflinePlayer player, String text) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            PlaceholderReplacer replacer = REPLACERS.get(m.group(1).toLowerCase());
            String value = replacer == null ? null : replacer.onPlaceholderReplace(new PlaceholderReplaceEvent(player, m.group(1)));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(out);
        return out.toString();
    }
}
