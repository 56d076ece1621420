// Stand-in for the Bukkit API type org.bukkit.material.Stairs (the MaterialData of a stairs block).
package org.bukkit.material;

import org.bukkit.Material;

public class Stairs extends MaterialData {
    @Deprecated public Stairs(Material type, byte data) { super(type, data); }
    @Override public Stairs clone() { return (Stairs) super.clone(); }
}
