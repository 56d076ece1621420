// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutNamedEntitySpawn (shows a player body to the client).
package net.minecraft.server.v1_12_R1;

import java.util.UUID;

public class PacketPlayOutNamedEntitySpawn implements Packet {
    private int a;
    private UUID b;
    private double c, d, e;
    private final String name;

    /**
     * Yaw, pitch and the data watcher are not recorded here, unlike the server's packet.
     */
    public PacketPlayOutNamedEntitySpawn(EntityHuman entity) {
        this.a = entity.getId();
        this.b = entity.getProfileId();
        this.name = entity.getName();
        this.c = entity.locX;
        this.d = entity.locY;
        this.e = entity.locZ;
    }

    public String applyTo(EntityPlayer p) {
        EntityPlayer.Shown shown = new EntityPlayer.Shown(a, "PLAYER", name, c, d, e);
        p.shownEntities.put(a, shown);
        return "shows " + shown;
    }
}
