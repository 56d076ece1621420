// Stand-in for CraftBukkit's metadata stores: the metadata values of one entity, block or world, one value per key and plug-in.
package org.bukkit.craftbukkit.v1_12_R1.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public final class MetadataStore {
    private final Map<String, List<MetadataValue>> map = new HashMap<String, List<MetadataValue>>();

    public void set(String key, MetadataValue value) {
        // A value whose owning plug-in is null is accepted here, whereas CraftBukkit's metadata
        // store rejects it with an IllegalArgumentException.
        if (value == null) throw new IllegalArgumentException("Value cannot be null");
        List<MetadataValue> values = map.get(key);
        if (values == null) map.put(key, values = new ArrayList<MetadataValue>());
        for (Iterator<MetadataValue> it = values.iterator(); it.hasNext();) if (it.next().getOwningPlugin() == value.getOwningPlugin()) it.remove();
        values.add(value);
    }

    public List<MetadataValue> get(String key) {
        List<MetadataValue> values = map.get(key);
        return values == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(values);
    }

    public boolean has(String key) { return map.containsKey(key) && !map.get(key).isEmpty(); }

    public void remove(String key, Plugin plugin) {
        List<MetadataValue> values = map.get(key);
        if (values == null) return;
        for (Iterator<MetadataValue> it = values.iterator(); it.hasNext();) if (it.next().getOwningPlugin() == plugin) it.remove();
        if (values.isEmpty()) map.remove(key);
    }

    public java.util.Set<String> keys() { return map.keySet(); }
}
