// Stand-in for the Bukkit API type org.bukkit.command.ConsoleCommandSender (only the members the plug-in calls).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
