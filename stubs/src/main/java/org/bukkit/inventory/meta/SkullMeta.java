// Stand-in for the Bukkit API type org.bukkit.inventory.meta.SkullMeta (only the members the plug-in calls).
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    @Deprecated String getOwner();
    boolean hasOwner();
    @Deprecated boolean setOwner(String owner);
    OfflinePlayer getOwningPlayer();
    boolean setOwningPlayer(OfflinePlayer owner);
    SkullMeta clone();
}
