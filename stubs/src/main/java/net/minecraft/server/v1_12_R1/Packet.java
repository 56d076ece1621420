// Stand-in for the server internal net.minecraft.server.v1_12_R1.Packet (a packet to the client).
package net.minecraft.server.v1_12_R1;

public interface Packet {
    /** Stand-in hook: updates what the receiving player is shown; returns a line to print, or null. */
    String applyTo(EntityPlayer player);
}
