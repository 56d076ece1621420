// Stand-in for the Bukkit API type org.bukkit.enchantments.Enchantment (only the members the plug-in calls).
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public class Enchantment {
    private static final Map<Integer, Enchantment> BY_ID = new LinkedHashMap<Integer, Enchantment>();
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<String, Enchantment>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment(0, "PROTECTION_ENVIRONMENTAL", 4),
            PROTECTION_FIRE = new Enchantment(1, "PROTECTION_FIRE", 4), PROTECTION_FALL = new Enchantment(2, "PROTECTION_FALL", 4),
            PROTECTION_EXPLOSIONS = new Enchantment(3, "PROTECTION_EXPLOSIONS", 4),
            PROTECTION_PROJECTILE = new Enchantment(4, "PROTECTION_PROJECTILE", 4), OXYGEN = new Enchantment(5, "OXYGEN", 3),
            WATER_WORKER = new Enchantment(6, "WATER_WORKER", 1), THORNS = new Enchantment(7, "THORNS", 3),
            DEPTH_STRIDER = new Enchantment(8, "DEPTH_STRIDER", 3), FROST_WALKER = new Enchantment(9, "FROST_WALKER", 2),
            BINDING_CURSE = new Enchantment(10, "BINDING_CURSE", 1), DAMAGE_ALL = new Enchantment(16, "DAMAGE_ALL", 5),
            DAMAGE_UNDEAD = new Enchantment(17, "DAMAGE_UNDEAD", 5), DAMAGE_ARTHROPODS = new Enchantment(18, "DAMAGE_ARTHROPODS", 5),
            KNOCKBACK = new Enchantment(19, "KNOCKBACK", 2), FIRE_ASPECT = new Enchantment(20, "FIRE_ASPECT", 2),
            LOOT_BONUS_MOBS = new Enchantment(21, "LOOT_BONUS_MOBS", 3), SWEEPING_EDGE = new Enchantment(22, "SWEEPING_EDGE", 3),
            DIG_SPEED = new Enchantment(32, "DIG_SPEED", 5), SILK_TOUCH = new Enchantment(33, "SILK_TOUCH", 1),
            DURABILITY = new Enchantment(34, "DURABILITY", 3), LOOT_BONUS_BLOCKS = new Enchantment(35, "LOOT_BONUS_BLOCKS", 3),
            ARROW_DAMAGE = new Enchantment(48, "ARROW_DAMAGE", 5), ARROW_KNOCKBACK = new Enchantment(49, "ARROW_KNOCKBACK", 2),
            ARROW_FIRE = new Enchantment(50, "ARROW_FIRE", 1), ARROW_INFINITE = new Enchantment(51, "ARROW_INFINITE", 1),
            LUCK = new Enchantment(61, "LUCK", 3), LURE = new Enchantment(62, "LURE", 3), MENDING = new Enchantment(70, "MENDING", 1),
            VANISHING_CURSE = new Enchantment(71, "VANISHING_CURSE", 1);

    private final int id, maxLevel;
    private final String name;

    protected Enchantment(int id, String name, int maxLevel) {
        this.id = id;
        this.name = name;
        this.maxLevel = maxLevel;
        BY_ID.put(id, this);
        BY_NAME.put(name, this);
    }

    @Deprecated public int getId() { return id; }
    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }
    @Override public boolean equals(Object obj) { return obj instanceof Enchantment && ((Enchantment) obj).id == id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return "Enchantment[" + id + ", " + name + "]"; }
    @Deprecated public static Enchantment getById(int id) { return BY_ID.get(id); }
}
