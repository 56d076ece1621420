// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutSpawnEntityLiving (shows a living entity to the client).
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;

public class PacketPlayOutSpawnEntityLiving implements Packet {
    private int a;
    private final String type, name;
    private final double d, e, f;

    /**
     * Keeps no rotation, velocity or data watcher, which the server's packet sends.
     */
    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        this.a = entity.getId();
        this.type = CraftEntity.typeName(entity.kind);
        this.name = entity.getCustomNameVisible() ? entity.getCustomName() : "";
        this.d = entity.locX;
        this.e = entity.locY;
        this.f = entity.locZ;
    }

    public String applyTo(EntityPlayer p) {
        EntityPlayer.Shown shown = new EntityPlayer.Shown(a, type, name, d, e, f);
        p.shownEntities.put(a, shown);
        return "shows " + shown;
    }
}
