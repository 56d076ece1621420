// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaLeatherArmor: dyed leather armour.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA06540);

    public void setColor(Color color) {
        if (color == null || color.equals(DEFAULT_LEATHER_COLOR)) display().remove("color");
        else display().setInt("color", color.asRGB());
        tidyDisplay();
    }

    @Override public CraftMetaLeatherArmor clone() { return (CraftMetaLeatherArmor) super.clone(); }
}
