// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTTagFloat (an NBT float).
package net.minecraft.server.v1_12_R1;

public class NBTTagFloat extends NBTNumber {
    private final float data;

    public NBTTagFloat(float data) { this.data = data; }

    public Number value() { return data; }
    public byte getTypeId() { return 5; }
    public NBTTagFloat clone() { return new NBTTagFloat(data); }
    @Override public String toString() { return data + "f"; }
}
