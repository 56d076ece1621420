// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTTagLong (an NBT long).
package net.minecraft.server.v1_12_R1;

public class NBTTagLong extends NBTNumber {
    private final long data;

    public NBTTagLong(long data) { this.data = data; }

    public Number value() { return data; }
    public byte getTypeId() { return 4; }
    public NBTTagLong clone() { return new NBTTagLong(data); }
    @Override public String toString() { return data + "L"; }
}
