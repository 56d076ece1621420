// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaSkull: a head's owner.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    public boolean hasOwner() { return tag.hasKey("SkullOwner"); }

    public String getOwner() {
        if (!hasOwner()) return null;
        return tag.get("SkullOwner") instanceof NBTTagCompound ? tag.getCompound("SkullOwner").getString("Name") : tag.getString("SkullOwner");
    }

    public boolean setOwner(String owner) {
        if (owner != null && owner.length() > 16) return false;
        if (owner == null) {
            tag.remove("SkullOwner");
        } else {
            NBTTagCompound profile = new NBTTagCompound();
            profile.setString("Name", owner);
            tag.set("SkullOwner", profile);
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public OfflinePlayer getOwningPlayer() { return hasOwner() ? Bukkit.getOfflinePlayer(getOwner()) : null; }
    public boolean setOwningPlayer(OfflinePlayer owner) { return setOwner(owner == null ? null : owner.getName()); }
    @Override public CraftMetaSkull clone() { return (CraftMetaSkull) super.clone(); }
}
