// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutSpawnEntity (shows an object such as an item to the client).
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;

public class PacketPlayOutSpawnEntity implements Packet {
    private int a;
    private final int k;
    private final String type, item;
    private final double c, d, e;

    public PacketPlayOutSpawnEntity(Entity entity, int type) { this(entity, type, 0); }

    /**
     * The data argument is ignored, and no UUID, velocity or rotation is kept, all of which the
     * server's packet carries.
     */
    public PacketPlayOutSpawnEntity(Entity entity, int type, int data) {
        this.a = entity.getId();
        this.k = type;
        this.type = CraftEntity.typeName(entity.kind);
        this.item = entity instanceof EntityItem ? CraftItemStack.describe(CraftItemStack.asBukkitCopy(((EntityItem) entity).getItemStack())) : "";
        this.c = entity.locX;
        this.d = entity.locY;
        this.e = entity.locZ;
    }

    public String applyTo(EntityPlayer p) {
        EntityPlayer.Shown shown = new EntityPlayer.Shown(a, type, "", c, d, e);
        shown.item = item;
        p.shownEntities.put(a, shown);
        return "shows " + shown;
    }
}
