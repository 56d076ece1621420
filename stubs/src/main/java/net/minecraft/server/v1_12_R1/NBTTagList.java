// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTTagList (an NBT list).
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<NBTBase>();

    /**
     * Any tag is added here, while the server's list refuses, and logs, a tag whose type differs
     * from its first element's.
     */
    public void add(NBTBase value) { list.add(value); }
    public int size() { return list.size(); }
    public NBTBase i(int index) { return index >= 0 && index < list.size() ? list.get(index) : new NBTTagCompound(); }

    public NBTTagCompound get(int index) {
        NBTBase value = i(index);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    public String getString(int index) {
        NBTBase value = i(index);
        return value instanceof NBTTagString ? ((NBTTagString) value).c_() : value.toString();
    }

    public int g() { return list.isEmpty() ? 0 : list.get(0).getTypeId(); }
    public byte getTypeId() { return 9; }
    @Override public boolean isEmpty() { return list.isEmpty(); }

    public NBTTagList clone() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase value : list) copy.add(value.clone());
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof NBTTagList && ((NBTTagList) o).list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) out.append(i == 0 ? "" : ",").append(list.get(i));
        return out.append(']').toString();
    }
}
