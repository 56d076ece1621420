// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutEntity and its relative move packet.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntity implements Packet {
    protected int a;
    protected int b, c, d;
    protected boolean g;

    public PacketPlayOutEntity() { }

    public PacketPlayOutEntity(int id) { this.a = id; }

    /** Moves a shown entity by the deltas (1/4096 block units). */
    public String applyTo(EntityPlayer p) {
        EntityPlayer.Shown shown = p.shownEntities.get(a);
        if (shown != null) {
            shown.x += b / 4096.0;
            shown.y += c / 4096.0;
            shown.z += d / 4096.0;
        }
        return null;
    }

    public static class PacketPlayOutRelEntityMove extends PacketPlayOutEntity {
        public PacketPlayOutRelEntityMove() { }

        public PacketPlayOutRelEntityMove(int id, long dx, long dy, long dz, boolean onGround) {
            super(id);
            this.b = (int) dx;
            this.c = (int) dy;
            this.d = (int) dz;
            this.g = onGround;
        }
    }
}
