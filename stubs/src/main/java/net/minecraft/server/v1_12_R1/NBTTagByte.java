// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTTagByte (an NBT byte).
package net.minecraft.server.v1_12_R1;

public class NBTTagByte extends NBTNumber {
    private final byte data;

    public NBTTagByte(byte data) { this.data = data; }

    public Number value() { return data; }
    public byte getTypeId() { return 1; }
    public NBTTagByte clone() { return new NBTTagByte(data); }
    @Override public String toString() { return data + "b"; }
}
