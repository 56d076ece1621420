// Stand-in for the Bukkit API type org.bukkit.command.CommandException (only the members the plug-in calls).
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String msg, Throwable cause) { super(msg, cause); }
}
