// Stand-in for the CraftBukkit console command sender: may do everything; what it is told is printed.
package org.bukkit.craftbukkit.v1_12_R1.command;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;

    public CraftConsoleCommandSender(CraftServer server) { this.server = server; }

    public void sendMessage(String message) { server.print("[console] " + ChatColor.stripColor(message)); }
    public String getName() { return "CONSOLE"; }
    public boolean isOp() { return true; }
    /**
     * Any name passes; CraftBukkit still denies the console permissions whose default is false.
     */
    public boolean hasPermission(String name) { return true; }
    public PermissionAttachment addAttachment(Plugin plugin) { return new PermissionAttachment(plugin, this, new HashMap<String, Boolean>()); }
}
