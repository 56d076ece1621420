// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftItem (a dropped item).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.EntityItem;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    public CraftItem(Entity entity) { super(entity); }

    /**
     * A copy: edits miss the item, unlike CraftBukkit's mirror.
     */
    public ItemStack getItemStack() { return CraftItemStack.asBukkitCopy(((EntityItem) entity).getItemStack()); }
}
