// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutBed (a player body lies in a bed).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutBed implements Packet {
    private int a;
    private BlockPosition b;

    public PacketPlayOutBed() { }

    public PacketPlayOutBed(EntityHuman entity, BlockPosition position) {
        this.a = entity.getId();
        this.b = position;
    }

    public String applyTo(EntityPlayer p) {
        EntityPlayer.Shown shown = p.shownEntities.get(a);
        if (shown != null && b != null) shown.bed = b.toString();
        return null;
    }
}
