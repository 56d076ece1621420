// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutEntityDestroy (removes entities from the client).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityDestroy implements Packet {
    private int[] a;

    public PacketPlayOutEntityDestroy(int... ids) { this.a = ids; }

    public String applyTo(EntityPlayer p) {
        StringBuilder gone = new StringBuilder();
        for (int id : a) {
            if (p.shownEntities.remove(id) != null) gone.append(gone.length() == 0 ? "" : ", ").append('#').append(id);
        }
        return gone.length() == 0 ? null : "hides " + gone;
    }
}
