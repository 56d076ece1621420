// Stand-in for the Bukkit API type org.bukkit.material.WoodenStep (the MaterialData of a wooden slab).
package org.bukkit.material;

import org.bukkit.Material;

public class WoodenStep extends MaterialData {
    @Deprecated public WoodenStep(Material type, byte data) { super(type, data); }
    @Override public WoodenStep clone() { return (WoodenStep) super.clone(); }
}
