// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.CraftChunk: a 16x16 column (always loaded here).
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Chunk;

public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x, z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /**
     * Only answers true; CraftBukkit asks its world to unload the chunk.
     */
    public boolean unload() { return true; }
    @Override public boolean equals(Object o) { return o instanceof CraftChunk && ((CraftChunk) o).x == x && ((CraftChunk) o).z == z && ((CraftChunk) o).world.equals(world); }
    @Override public int hashCode() { return x * 31 + z; }
    @Override public String toString() { return "CraftChunk{x=" + x + "z=" + z + "}"; }
}
