// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTTagString (an NBT string).
package net.minecraft.server.v1_12_R1;

public class NBTTagString extends NBTBase {
    private final String data;

    public NBTTagString(String data) {
        if (data == null) throw new IllegalArgumentException("Empty string not allowed");
        this.data = data;
    }

    public String c_() { return data; }
    public byte getTypeId() { return 8; }
    public NBTTagString clone() { return new NBTTagString(data); }
    @Override public boolean isEmpty() { return data.isEmpty(); }
    @Override public boolean equals(Object o) { return o instanceof NBTTagString && ((NBTTagString) o).data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    @Override public String toString() { return quote(data); }
}
