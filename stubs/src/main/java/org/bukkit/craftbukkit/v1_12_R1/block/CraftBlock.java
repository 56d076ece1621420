// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock: a block position in a world.
package org.bukkit.craftbukkit.v1_12_R1.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public byte getData() { return (byte) world.getRaw(x, y, z)[1]; }
    public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }
    public Block getRelative(BlockFace face) { return getRelative(face, 1); }
    public Block getRelative(BlockFace face, int distance) { return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance); }

    public Material getType() {
        Material material = Material.getMaterial(getTypeId());
        return material == null ? Material.AIR : material;
    }

    public int getTypeId() { return world.getRaw(x, y, z)[0]; }
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }

    public void setType(Material type) { setType(type, true); }
    public void setType(Material type, boolean applyPhysics) { setTypeIdAndData(type.getId(), (byte) 0, applyPhysics); }

    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        // applyPhysics is ignored and the result is always true; CraftBukkit applies physics when
        // asked and returns false when the block was already that type and data.
        world.setRaw(x, y, z, type, data);
        return true;
    }

    public BlockState getState() {
        Material type = getType();
        // Only signs get their own state class; a chest gives a plain CraftBlockState, where
        // CraftBukkit gives a CraftChest.
        return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new CraftSign(this) : new CraftBlockState(this);
    }

    public void setMetadata(String key, MetadataValue value) { world.blockMetadata(x, y, z).set(key, value); }
    public List<MetadataValue> getMetadata(String key) { return world.blockMetadata(x, y, z).get(key); }
    public boolean hasMetadata(String key) { return world.blockMetadata(x, y, z).has(key); }
    public void removeMetadata(String key, Plugin plugin) { world.blockMetadata(x, y, z).remove(key, plugin); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftBlock)) return false;
        CraftBlock other = (CraftBlock) o;
        return other.x == x && other.y == y && other.z == z && other.world.equals(world);
    }

    @Override public int hashCode() { return (y << 24 ^ x ^ z) ^ world.hashCode(); }
    @Override public String toString() { return "CraftBlock{pos=" + x + "," + y + "," + z + ",type=" + getType() + ",data=" + getData() + "}"; }
}
