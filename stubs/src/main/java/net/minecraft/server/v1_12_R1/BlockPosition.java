// Stand-in for the server internal net.minecraft.server.v1_12_R1.BlockPosition (block coordinates).
package net.minecraft.server.v1_12_R1;

public class BlockPosition {
    private final int x, y, z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public String toString() { return x + " " + y + " " + z; }
}
