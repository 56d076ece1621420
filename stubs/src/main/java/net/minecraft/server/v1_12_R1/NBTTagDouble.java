// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTTagDouble (an NBT double).
package net.minecraft.server.v1_12_R1;

public class NBTTagDouble extends NBTNumber {
    private final double data;

    public NBTTagDouble(double data) { this.data = data; }

    public Number value() { return data; }
    public byte getTypeId() { return 6; }
    public NBTTagDouble clone() { return new NBTTagDouble(data); }
    @Override public String toString() { return data + "d"; }
}
