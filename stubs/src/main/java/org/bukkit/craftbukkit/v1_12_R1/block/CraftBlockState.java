// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.block.CraftBlockState: a snapshot of a block's type and data
// (a chest's state is the holder of its inventory).
package org.bukkit.craftbukkit.v1_12_R1.block;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * Every state here is an InventoryHolder, unlike CraftBukkit, where only container states such as
 * CraftChest hold an inventory.
 */
public class CraftBlockState implements BlockState, InventoryHolder {
    protected final CraftBlock block;
    private int type;
    private byte data;

    public CraftBlockState(CraftBlock block) {
        this.block = block;
        this.type = block.getTypeId();
        this.data = block.getData();
    }

    /** The material's MaterialData subclass (Step, Stairs, LongGrass ...) for this snapshot. */
    public MaterialData getData() { return getType().getNewData(data); }

    public Material getType() {
        Material material = Material.getMaterial(type);
        return material == null ? Material.AIR : material;
    }

    public int getX() { return block.getX(); }
    public int getY() { return block.getY(); }
    public int getZ() { return block.getZ(); }

    public boolean update() { return update(false); }
    public boolean update(boolean force) { return update(force, true); }

    public boolean update(boolean force, boolean applyPhysics) {
        if (block.getTypeId() != type && !force) return false;
        block.setTypeIdAndData(type, data, applyPhysics);
        return true;
    }

    public void setMetadata(String key, MetadataValue value) { block.setMetadata(key, value); }
    public List<MetadataValue> getMetadata(String key) { return block.getMetadata(key); }
    public boolean hasMetadata(String key) { return block.hasMetadata(key); }
    public void removeMetadata(String key, Plugin plugin) { block.removeMetadata(key, plugin); }
}
