// Stand-in for the Bukkit API type org.bukkit.material.MaterialData (only the members the plug-in calls).
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData implements Cloneable {
    private final int type;
    private byte data;

    @Deprecated public MaterialData(int type, byte data) { this.type = type; this.data = data; }
    @Deprecated public MaterialData(Material type, byte data) { this(type.getId(), data); }

    @Deprecated public byte getData() { return data; }
    public Material getItemType() { return Material.getMaterial(type); }
    @Deprecated public int getItemTypeId() { return type; }
    @Override public String toString() { return getItemType() + "(" + getData() + ")"; }
    @Override public int hashCode() { return type << 8 ^ data; }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MaterialData)) return false;
        MaterialData md = (MaterialData) obj;
        return md.type == type && md.data == data;
    }

    @Override
    public MaterialData clone() {
        try {
            return (MaterialData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
