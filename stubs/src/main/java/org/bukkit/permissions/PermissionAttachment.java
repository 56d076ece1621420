// Stand-in for the Bukkit API type org.bukkit.permissions.PermissionAttachment (only the members the plug-in calls).
package org.bukkit.permissions;

import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Plugin plugin;
    private final Permissible permissible;
    private final Map<String, Boolean> permissions;

    /** The stand-in writes straight into the holder's permission map. */
    public PermissionAttachment(Plugin plugin, Permissible permissible, Map<String, Boolean> permissions) {
        this.plugin = plugin;
        this.permissible = permissible;
        this.permissions = permissions;
    }

    public void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(), value); }
}
