// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutEntityMetadata (an entity's data, e.g. the item it shows).
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;

public class PacketPlayOutEntityMetadata implements Packet {
    private int a;
    private final String item;

    /**
     * Ignores all and keeps only a dropped item's description, not the watcher's data values.
     */
    public PacketPlayOutEntityMetadata(int id, DataWatcher watcher, boolean all) {
        this.a = id;
        Entity entity = watcher.getEntity();
        this.item = entity instanceof EntityItem ? CraftItemStack.describe(CraftItemStack.asBukkitCopy(((EntityItem) entity).getItemStack())) : "";
    }

    public String applyTo(EntityPlayer p) {
        EntityPlayer.Shown shown = p.shownEntities.get(a);
        if (shown != null && !item.isEmpty()) shown.item = item;
        return null;
    }
}
