// Stand-in for the Bukkit API type org.bukkit.permissions.ServerOperator (only the members the plug-in calls).
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();
}
