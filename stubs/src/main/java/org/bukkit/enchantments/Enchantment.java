// Stand-in for the Bukkit API type org.bukkit.enchantments.Enchantment (only the members the plug-in calls).
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public class Enchantment {
    private static final Map<Integer, Enchantment> BY_ID = new LinkedHashMap<Integer, Enchantment>();

    public static final Enchantment PROTECTION_FALL = new Enchantment(2, "PROTECTION_FALL", 4),
            PROTECTION_PROJECTILE = new Enchantment(4, "PROTECTION_PROJECTILE", 4), DAMAGE_ALL = new Enchantment(16, "DAMAGE_ALL", 5),
            FIRE_ASPECT = new Enchantment(20, "FIRE_ASPECT", 2), DURABILITY = new Enchantment(34, "DURABILITY", 3),
            ARROW_DAMAGE = new Enchantment(48, "ARROW_DAMAGE", 5);

    private final int id, maxLevel;
    private final String name;

    /**
     * This stub's constructor adds each new instance to the map behind getById, unlike Bukkit,
     * where only registerEnchantment makes an enchantment known there.
     */
    protected Enchantment(int id, String name, int maxLevel) {
        this.id = id;
        this.name = name;
        this.maxLevel = maxLevel;
        BY_ID.put(id, this);
    }

    @Deprecated public int getId() { return id; }
    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }
    @Override public boolean equals(Object obj) { return obj instanceof Enchantment && ((Enchantment) obj).id == id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return "Enchantment[" + id + ", " + name + "]"; }
    @Deprecated public static Enchantment getById(int id) { return BY_ID.get(id); }
}
