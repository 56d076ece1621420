// Stand-in for the Bukkit API type org.bukkit.metadata.FixedMetadataValue (only the members the plug-in calls).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public Object value() { return value; }
    public int asInt() { return (int) asDouble(); }
    public float asFloat() { return (float) asDouble(); }
    public long asLong() { return value instanceof Number ? ((Number) value).longValue() : (long) asDouble(); }
    public short asShort() { return (short) asInt(); }
    public byte asByte() { return (byte) asInt(); }
    public String asString() { return value == null ? "" : value.toString(); }
    public Plugin getOwningPlugin() { return owningPlugin; }
    public void invalidate() { }

    public double asDouble() {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        try {
            return Double.parseDouble(asString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean asBoolean() {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    @Override public String toString() { return asString(); }
}
