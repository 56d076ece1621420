// Stand-in for the Bukkit API type org.bukkit.material.Step (the MaterialData of a stone or sandstone slab).
package org.bukkit.material;

import org.bukkit.Material;

public class Step extends MaterialData {
    @Deprecated public Step(Material type, byte data) { super(type, data); }
    @Override public Step clone() { return (Step) super.clone(); }
}
