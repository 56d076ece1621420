// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTNumber (an NBT number of any width).
package net.minecraft.server.v1_12_R1;

public abstract class NBTNumber extends NBTBase {
    public abstract Number value();
    public int e() { return value().intValue(); }
    public short f() { return value().shortValue(); }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NBTNumber) o).value().equals(value()); }
    @Override public int hashCode() { return value().hashCode() ^ getTypeId(); }
}
