// Stand-in for the Bukkit API type org.bukkit.metadata.FixedMetadataValue (only the members the plug-in calls).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * In asDouble, a value that is not a number, boolean or string is parsed from its toString in this
 * stub, where Bukkit gives 0.
 */
public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public String asString() { return value == null ? "" : value.toString(); }
    public Plugin getOwningPlugin() { return owningPlugin; }

    public double asDouble() {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        try {
            return Double.parseDouble(asString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override public String toString() { return asString(); }
}
