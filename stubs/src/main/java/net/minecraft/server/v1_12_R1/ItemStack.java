// Stand-in for the server internal net.minecraft.server.v1_12_R1.ItemStack (an item with its NBT tag).
package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;

public final class ItemStack {
    public static final ItemStack a = new ItemStack(0, 0, 0, null);
    private final int id;
    private int count, damage;
    private NBTTagCompound tag;

    public ItemStack(int id, int count, int damage, NBTTagCompound tag) {
        this.id = id;
        this.count = count;
        this.damage = damage;
        this.tag = tag;
    }

    public int getId() { return id; }
    /**
     * Unlike the server's ItemStack, a damage value outside -32768 to 65535 does not make this
     * stub empty.
     */
    public boolean isEmpty() { return this == a || id == 0 || count <= 0; }
    public int getCount() { return count; }
    public int getData() { return damage; }
    public boolean hasTag() { return tag != null; }
    public NBTTagCompound getTag() { return tag; }
    public void setTag(NBTTagCompound tag) { this.tag = tag; }

    @Override
    public String toString() { return count + "x" + Material.getMaterial(id) + "@" + damage + (tag == null ? "" : tag.toString()); }
}
