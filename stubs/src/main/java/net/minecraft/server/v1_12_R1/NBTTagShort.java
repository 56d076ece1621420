// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTTagShort (an NBT short).
package net.minecraft.server.v1_12_R1;

public class NBTTagShort extends NBTNumber {
    private final short data;

    public NBTTagShort(short data) { this.data = data; }

    public Number value() { return data; }
    public byte getTypeId() { return 2; }
    public NBTTagShort clone() { return new NBTTagShort(data); }
    @Override public String toString() { return data + "s"; }
}
