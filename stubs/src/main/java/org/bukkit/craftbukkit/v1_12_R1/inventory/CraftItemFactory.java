// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemFactory: picks and compares item metas.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory implements ItemFactory {
    private static final CraftItemFactory INSTANCE = new CraftItemFactory();

    private CraftItemFactory() { }

    public static CraftItemFactory instance() { return INSTANCE; }

    public ItemMeta getItemMeta(Material material) {
        if (material == null || material == Material.AIR) return null;
        switch (material) {
        case SKULL_ITEM:
            return new CraftMetaSkull();
        case WRITTEN_BOOK:
        case BOOK_AND_QUILL:
            return new CraftMetaBook();
        case LEATHER_HELMET:
        case LEATHER_CHESTPLATE:
        case LEATHER_LEGGINGS:
        case LEATHER_BOOTS:
            return new CraftMetaLeatherArmor();
        // Every other material, potions, banners and enchanted books included, gets the plain meta
        // in this stub, where CraftBukkit gives each of those its own meta class.
        default:
            return new CraftMetaItem();
        }
    }

    public boolean isApplicable(ItemMeta meta, Material material) {
        ItemMeta fresh = getItemMeta(material);
        return meta != null && fresh != null && (meta.getClass() == CraftMetaItem.class || meta.getClass() == fresh.getClass());
    }

    /** Metas are equal when their tags are; null counts as an empty meta. */
    public boolean equals(ItemMeta meta1, ItemMeta meta2) { return tag(meta1).equals(tag(meta2)); }

    private static net.minecraft.server.v1_12_R1.NBTTagCompound tag(ItemMeta meta) {
        return meta == null ? new net.minecraft.server.v1_12_R1.NBTTagCompound() : ((CraftMetaItem) meta).tag;
    }

    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        CraftMetaItem result = (CraftMetaItem) getItemMeta(material);
        if (result != null && meta != null) result.setTag(((CraftMetaItem) meta).getTag());
        return result;
    }
}
