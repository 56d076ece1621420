// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack: converts Bukkit items to and from NMS items.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack {
    private CraftItemStack() { }

    /** An NMS copy carrying the meta as its tag (the empty stack for null or AIR). */
    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == null || original.getType() == Material.AIR) return net.minecraft.server.v1_12_R1.ItemStack.a;
        NBTTagCompound tag = null;
        if (original.hasItemMeta()) {
            tag = ((CraftMetaItem) original.getItemMeta()).getTag();
            if (tag.isEmpty()) tag = null;
        }
        return new net.minecraft.server.v1_12_R1.ItemStack(original.getTypeId(), original.getAmount(), original.getDurability(), tag);
    }

    /** A Bukkit copy whose meta holds the tag (AIR for the empty stack). */
    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
        if (original == null || original.isEmpty() || Material.getMaterial(original.getId()) == null) return new ItemStack(Material.AIR);
        ItemStack stack = new ItemStack(Material.getMaterial(original.getId()), original.getCount(), (short) original.getData());
        if (original.hasTag() && !original.getTag().isEmpty()) {
            ItemMeta meta = CraftItemFactory.instance().getItemMeta(stack.getType());
            ((CraftMetaItem) meta).setTag(original.getTag().clone());
            stack.setItemMeta(meta);
        }
        return stack;
    }

    /** A short text for the console: type, amount, durability and name. */
    public static String describe(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return "empty";
        StringBuilder out = new StringBuilder().append(item.getType()).append(" x").append(item.getAmount());
        if (item.getDurability() != 0) out.append(" dur ").append(item.getDurability());
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) out.append(" \"").append(ChatColor.stripColor(item.getItemMeta().getDisplayName())).append('"');
        return out.toString();
    }
}
