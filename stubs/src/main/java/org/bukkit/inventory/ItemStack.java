// Stand-in for the Bukkit API type org.bukkit.inventory.ItemStack (only the members the plug-in calls).
package org.bukkit.inventory;


import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
    private int type;
    private int amount;
    private short durability;
    private MaterialData data;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    @Deprecated public ItemStack(int type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(Material type, int amount) { this(type.getId(), amount); }
    @Deprecated public ItemStack(int type, int amount, short damage) { this.type = type; this.amount = amount; this.durability = damage; }
    public ItemStack(Material type, int amount, short damage) { this(type.getId(), amount, damage); }

    public Material getType() { return Material.getMaterial(type); }

    @Deprecated public int getTypeId() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setDurability(short durability) { this.durability = durability; }
    public short getDurability() { return durability; }
    /**
     * An id with no Material makes getType() null, and this line then throws NullPointerException;
     * Bukkit returns -1 in that case.
     */
    public int getMaxStackSize() { return getType().getMaxStackSize(); }

    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder("ItemStack{").append(getType()).append(" x ").append(getAmount());
        if (hasItemMeta()) toString.append(", ").append(getItemMeta());
        return toString.append('}').toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ItemStack)) return false;
        ItemStack stack = (ItemStack) obj;
        return getAmount() == stack.getAmount() && isSimilar(stack);
    }

    /** Same type, durability and meta; the amount is ignored. */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) return false;
        if (stack == this) return true;
        return type == stack.type && getDurability() == stack.getDurability() && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || CraftItemFactory.instance().equals(getItemMeta(), stack.getItemMeta()));
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack itemStack = (ItemStack) super.clone();
            if (meta != null) itemStack.meta = meta.clone();
            if (data != null) itemStack.data = data.clone();
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + type;
        hash = hash * 31 + getAmount();
        hash = hash * 31 + (getDurability() & 0xffff);
        return hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
    }

    /**
     * On AIR, where no meta can exist, this stub returns unchanged, while Bukkit dereferences the
     * missing meta and throws NullPointerException.
     */
    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta itemMeta = getItemMeta();
        if (itemMeta == null) return;
        itemMeta.addEnchant(ench, level, true);
        setItemMeta(itemMeta);
    }

    /** A copy of the meta (a fresh one when the item has none); null for AIR. */
    public ItemMeta getItemMeta() { return meta == null ? CraftItemFactory.instance().getItemMeta(getType()) : meta.clone(); }
    public boolean hasItemMeta() { return !CraftItemFactory.instance().equals(meta, null); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (!CraftItemFactory.instance().isApplicable(itemMeta, getType())) return false;
        // Keeps whatever asMetaFor returns; Bukkit also clones the meta when asMetaFor hands back
        // the caller's own object.
        meta = CraftItemFactory.instance().asMetaFor(itemMeta, getType());
        return true;
    }
}
