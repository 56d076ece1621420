// Stand-in for the CraftBukkit console command sender: may do everything; what it is told is printed.
package org.bukkit.craftbukkit.v1_12_R1.command;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;

    public CraftConsoleCommandSender(CraftServer server) { this.server = server; }

    public void sendMessage(String message) { server.print("[console] " + ChatColor.stripColor(message)); }
    public void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }
    public void sendRawMessage(String message) { sendMessage(message); }
    public Server getServer() { return server; }
    public String getName() { return "CONSOLE"; }
    public boolean isOp() { return true; }
    public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
    public boolean isPermissionSet(String name) { return true; }
    public boolean hasPermission(String name) { return true; }
    public PermissionAttachment addAttachment(Plugin plugin) { return new PermissionAttachment(plugin, this, new HashMap<String, Boolean>()); }
}
