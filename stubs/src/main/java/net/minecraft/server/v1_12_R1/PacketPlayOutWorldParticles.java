// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutWorldParticles (particles at a point).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutWorldParticles implements Packet {
    private final EnumParticle a;
    private final float b, c, d;
    private final int i;

    /**
     * This stub keeps only the particle, position and count, unlike the server class.
     */
    public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z, float offsetX, float offsetY,
            float offsetZ, float speed, int count, int... data) {
        this.a = particle;
        this.b = x;
        this.c = y;
        this.d = z;
        this.i = count;
    }

    public String applyTo(EntityPlayer p) {
        p.particle = a + " x" + i + " at " + EntityPlayer.fmt(b) + " " + EntityPlayer.fmt(c) + " " + EntityPlayer.fmt(d);
        return null;
    }
}
