// Stand-in for the Bukkit API type org.bukkit.command.Command (only the members the plug-in calls).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private String label, description, usageMessage, permission, permissionMessage;
    private List<String> aliases;

    protected Command(String name) { this(name, "", "/" + name, new ArrayList<String>()); }

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.label = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() { return name; }
    public void setPermission(String permission) { this.permission = permission; }
    public Command setPermissionMessage(String permissionMessage) { this.permissionMessage = permissionMessage; return this; }
    public Command setAliases(List<String> aliases) { this.aliases = aliases; return this; }
    public Command setDescription(String description) { this.description = description; return this; }
    public String getUsage() { return usageMessage; }
    public Command setUsage(String usage) { this.usageMessage = usage; return this; }

    /** True when the sender may run the command; otherwise tells them (Bukkit's default text). */
    public boolean testPermission(CommandSender target) {
        // Bukkit splits the permission on ';' and passes if any one part is held; this stub tests
        // the whole string as a single node.
        if (permission == null || permission.isEmpty() || target.hasPermission(permission)) return true;
        if (permissionMessage == null) {
            target.sendMessage("\u00a7cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
        } else if (permissionMessage.length() != 0) {
            for (String line : permissionMessage.replace("<permission>", permission).split("\n")) target.sendMessage(line);
        }
        return false;
    }

    @Override public String toString() { return getClass().getName() + '(' + name + ')'; }
}
