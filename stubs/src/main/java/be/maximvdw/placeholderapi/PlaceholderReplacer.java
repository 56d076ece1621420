// Stands in for MVdWPlaceholderAPI's API (the placeholder plug-in "MVdWPlaceholderAPI"): a placeholder's value.
package be.maximvdw.placeholderapi;

public interface PlaceholderReplacer {

    String onPlaceholderReplace(PlaceholderReplaceEvent event);
}
