// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTBase (an NBT value).
package net.minecraft.server.v1_12_R1;

public abstract class NBTBase {
    public abstract byte getTypeId();
    @Override public abstract NBTBase clone();
    public boolean isEmpty() { return false; }

    /** Quotes a string the way SNBT writes it. */
    static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
