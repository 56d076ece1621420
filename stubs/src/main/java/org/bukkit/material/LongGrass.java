// Stand-in for the Bukkit API type org.bukkit.material.LongGrass (the MaterialData of a long grass).
package org.bukkit.material;

import org.bukkit.Material;

public class LongGrass extends MaterialData {
    @Deprecated public LongGrass(Material type, byte data) { super(type, data); }
    @Override public LongGrass clone() { return (LongGrass) super.clone(); }
}
