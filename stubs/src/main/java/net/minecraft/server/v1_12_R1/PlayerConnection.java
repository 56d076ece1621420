// Stand-in for the server internal net.minecraft.server.v1_12_R1.PlayerConnection: the player's client link; sent packets are recorded.
package net.minecraft.server.v1_12_R1;

public class PlayerConnection {
    public final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) { this.player = player; }

    public void sendPacket(Packet packet) {
        if (packet != null) player.receive(packet);
    }
}
