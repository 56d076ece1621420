// Stand-in for the server internal net.minecraft.server.v1_12_R1.NBTTagCompound (an NBT compound; items keep their tags in it).
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class NBTTagCompound extends NBTBase {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * Keys keep insertion order here, so toString follows the order of set calls; the server's
     * compound uses a hash map, whose order differs.
     */
    private final Map<String, NBTBase> map = new LinkedHashMap<String, NBTBase>();

    public byte getTypeId() { return 10; }
    public void set(String key, NBTBase value) { map.put(key, value); }
    public void setShort(String key, short value) { map.put(key, new NBTTagShort(value)); }
    public void setInt(String key, int value) { map.put(key, new NBTTagInt(value)); }
    public void setString(String key, String value) { map.put(key, new NBTTagString(value)); }
    public boolean hasKey(String key) { return map.containsKey(key); }

    private NBTNumber number(String key) {
        NBTBase value = map.get(key);
        return value instanceof NBTNumber ? (NBTNumber) value : new NBTTagInt(0);
    }

    public short getShort(String key) { return number(key).f(); }
    public int getInt(String key) { return number(key).e(); }

    /** The string at the key; "" when absent or not a string. */
    public String getString(String key) {
        NBTBase value = map.get(key);
        return value instanceof NBTTagString ? ((NBTTagString) value).c_() : "";
    }

    /** The compound at the key; a new empty one when absent. */
    public NBTTagCompound getCompound(String key) {
        NBTBase value = map.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    /** The list at the key when its elements have the type; a new empty one otherwise. */
    public NBTTagList getList(String key, int type) {
        NBTBase value = map.get(key);
        if (value instanceof NBTTagList && (((NBTTagList) value).isEmpty() || ((NBTTagList) value).g() == type)) return (NBTTagList) value;
        return new NBTTagList();
    }

    public void remove(String key) { map.remove(key); }
    @Override public boolean isEmpty() { return map.isEmpty(); }

    public NBTTagCompound clone() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : map.entrySet()) copy.set(entry.getKey(), entry.getValue().clone());
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof NBTTagCompound && ((NBTTagCompound) o).map.equals(map); }
    @Override public int hashCode() { return map.hashCode(); }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> entry : map.entrySet()) {
            if (out.length() > 1) out.append(',');
            out.append(PLAIN_KEY.matcher(entry.getKey()).matches() ? entry.getKey() : quote(entry.getKey())).append(':').append(entry.getValue());
        }
        return out.append('}').toString();
    }
}
