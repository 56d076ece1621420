// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutMount (which entities ride an entity).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutMount implements Packet {
    private int a;
    private int[] b = new int[0];

    public PacketPlayOutMount() { }

    public PacketPlayOutMount(Entity entity) {
        this.a = entity.getId();
        this.b = new int[entity.passengers.size()];
        for (int i = 0; i < b.length; i++) b[i] = entity.passengers.get(i).getId();
    }

    public String applyTo(EntityPlayer p) {
        EntityPlayer.Shown shown = p.shownEntities.get(a);
        if (shown != null) shown.riders = b.clone();
        return null;
    }
}
