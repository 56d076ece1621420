// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTTagInt (an NBT int).
package net.minecraft.server.v1_12_R1;

public class NBTTagInt extends NBTNumber {
    private final int data;

    public NBTTagInt(int data) { this.data = data; }

    public Number value() { return data; }
    public byte getTypeId() { return 3; }
    public NBTTagInt clone() { return new NBTTagInt(data); }
    @Override public String toString() { return data + ""; }
}
