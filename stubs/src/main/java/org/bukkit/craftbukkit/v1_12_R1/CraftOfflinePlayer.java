// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.CraftOfflinePlayer: a player known by name or id.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CraftOfflinePlayer implements OfflinePlayer {
    private final CraftServer server;
    private final String name;
    private final UUID id;

    CraftOfflinePlayer(CraftServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
    }

    public boolean isOnline() { return getPlayer() != null; }
    /**
     * Gives only the name stored at construction, null for an id never seen joining; CraftBukkit
     * also looks the id up in its user cache.
     */
    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public Player getPlayer() { return server.getPlayer(id); }
    public boolean isOp() { return server.isOp(id); }
    @Override public boolean equals(Object o) { return o instanceof OfflinePlayer && ((OfflinePlayer) o).getUniqueId().equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "CraftOfflinePlayer[UUID=" + id + "]"; }
}
