// Stand-in for the Bukkit API type org.bukkit.plugin.InvalidDescriptionException (only the members the plug-in calls).
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(String message) { super(message); }
}
