// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutBlockAction (a block animation, e.g. a chest lid).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutBlockAction implements Packet {
    private final BlockPosition a;
    private final int b, c;
    private final Block d;

    public PacketPlayOutBlockAction(BlockPosition position, Block block, int action, int param) {
        this.a = position;
        this.d = block;
        this.b = action;
        this.c = param;
    }

    public String applyTo(EntityPlayer p) {
        String line = "block action " + d + " at " + a + ": " + b + " " + c;
        p.blockActions.add(line);
        if (p.blockActions.size() > 50) p.blockActions.remove(0);
        return line;
    }
}
