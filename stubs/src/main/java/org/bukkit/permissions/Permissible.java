// Stand-in for the Bukkit API type org.bukkit.permissions.Permissible (only the members the plug-in calls).
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
    PermissionAttachment addAttachment(Plugin plugin);
}
