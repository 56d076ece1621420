// Stand-in for the Bukkit API type org.bukkit.inventory.meta.SkullMeta (only the members the plug-in calls).
package org.bukkit.inventory.meta;


public interface SkullMeta extends ItemMeta {
    @Deprecated boolean setOwner(String owner);
    SkullMeta clone();
}
