// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaItem: an item's meta, kept as its NBT tag.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagString;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    NBTTagCompound tag = new NBTTagCompound();

    /** A copy of the whole tag (display, enchantments, flags and any custom keys). */
    public NBTTagCompound getTag() { return tag.clone(); }
    public void setTag(NBTTagCompound tag) { this.tag = tag.clone(); }

    protected NBTTagCompound display() {
        if (!tag.hasKey("display")) tag.set("display", new NBTTagCompound());
        return tag.getCompound("display");
    }

    protected void tidyDisplay() { if (tag.hasKey("display") && tag.getCompound("display").isEmpty()) tag.remove("display"); }

    public boolean hasDisplayName() { return tag.getCompound("display").hasKey("Name"); }
    public String getDisplayName() { return hasDisplayName() ? tag.getCompound("display").getString("Name") : null; }

    public void setDisplayName(String name) {
        if (name == null) display().remove("Name");
        else display().setString("Name", name);
        tidyDisplay();
    }

    public boolean hasLore() { return !tag.getCompound("display").getList("Lore", 8).isEmpty(); }

    public List<String> getLore() {
        if (!hasLore()) return null;
        NBTTagList list = tag.getCompound("display").getList("Lore", 8);
        List<String> lore = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) lore.add(list.getString(i));
        return lore;
    }

    public void setLore(List<String> lore) {
        if (lore == null) {
            display().remove("Lore");
        } else {
            NBTTagList list = new NBTTagList();
            for (String line : lore) list.add(new NBTTagString(line == null ? "" : line));
            display().set("Lore", list);
        }
        tidyDisplay();
    }

    /**
     * A new modifiable map is built from the tag on each call, so changing it leaves the meta as
     * it was, whereas CraftBukkit returns an immutable map.
     */
    public Map<Enchantment, Integer> getEnchants() {
        Map<Enchantment, Integer> result = new LinkedHashMap<Enchantment, Integer>();
        NBTTagList list = tag.getList("ench", 10);
        for (int i = 0; i < list.size(); i++) {
            Enchantment ench = Enchantment.getById(list.get(i).getShort("id"));
            if (ench != null) result.put(ench, (int) list.get(i).getShort("lvl"));
        }
        return result;
    }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
        if (!ignoreRestrictions && (level < ench.getStartLevel() || level > ench.getMaxLevel())) return false;
        Map<Enchantment, Integer> enchants = getEnchants();
        Integer old = enchants.put(ench, level);
        writeEnchants(enchants);
        return old == null || old != level;
    }

    private void writeEnchants(Map<Enchantment, Integer> enchants) {
        if (enchants.isEmpty()) {
            tag.remove("ench");
            return;
        }
        NBTTagList list = new NBTTagList();
        for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
            NBTTagCompound e = new NBTTagCompound();
            e.setShort("id", (short) entry.getKey().getId());
            e.setShort("lvl", (short) (int) entry.getValue());
            list.add(e);
        }
        tag.set("ench", list);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        int flags = tag.getInt("HideFlags");
        for (ItemFlag flag : itemFlags) flags |= 1 << flag.ordinal();
        tag.setInt("HideFlags", flags);
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            clone.tag = tag.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override public boolean equals(Object obj) { return obj instanceof CraftMetaItem && ((CraftMetaItem) obj).tag.equals(tag); }
    @Override public int hashCode() { return tag.hashCode(); }
    @Override public String toString() { return "ItemMeta" + tag; }
}
