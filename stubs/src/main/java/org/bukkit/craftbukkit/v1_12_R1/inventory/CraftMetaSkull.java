// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaSkull: a head's owner.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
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

    @Override public CraftMetaSkull clone() { return (CraftMetaSkull) super.clone(); }
}
