// Stand-in for the server internal net.minecraft.server.v1_12_R1.Block (a block kind, by numeric id).
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class Block {
    private static final Map<Integer, Block> REGISTRY = new HashMap<Integer, Block>();
    private final int id;

    protected Block(int id) { this.id = id; }

    /**
     * Any unseen id makes a new Block here; the server's registry is fixed.
     */
    public static synchronized Block getById(int id) {
        Block block = REGISTRY.get(id);
        if (block == null) REGISTRY.put(id, block = new Block(id));
        return block;
    }

    public static int getId(Block block) { return block == null ? 0 : block.id; }

    @Override
    public String toString() {
        Material material = Material.getMaterial(id);
        return material == null ? "Block{" + id + "}" : material.name();
    }
}
