// Stand-in for the server internal net.minecraft.server.v1_12_R1.EntityItem (a dropped item).
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.Item;

public class EntityItem extends Entity {
    private ItemStack itemStack;

    public EntityItem(World world, double x, double y, double z, ItemStack itemstack) {
        super(world, Item.class);
        setPosition(x, y, z);
        this.itemStack = itemstack;
    }

    public ItemStack getItemStack() { return itemStack; }
}
