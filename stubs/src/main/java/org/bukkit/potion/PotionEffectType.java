// Stand-in for the Bukkit API type org.bukkit.potion.PotionEffectType (only the members the plug-in calls).
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

public class PotionEffectType {
    private static final Map<Integer, PotionEffectType> BY_ID = new LinkedHashMap<Integer, PotionEffectType>();
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<String, PotionEffectType>();

    public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED"), SLOW = new PotionEffectType(2, "SLOW"),
            FAST_DIGGING = new PotionEffectType(3, "FAST_DIGGING"), SLOW_DIGGING = new PotionEffectType(4, "SLOW_DIGGING"),
            INCREASE_DAMAGE = new PotionEffectType(5, "INCREASE_DAMAGE"), HEAL = new PotionEffectType(6, "HEAL"),
            HARM = new PotionEffectType(7, "HARM"), JUMP = new PotionEffectType(8, "JUMP"), CONFUSION = new PotionEffectType(9, "CONFUSION"),
            REGENERATION = new PotionEffectType(10, "REGENERATION"), DAMAGE_RESISTANCE = new PotionEffectType(11, "DAMAGE_RESISTANCE"),
            FIRE_RESISTANCE = new PotionEffectType(12, "FIRE_RESISTANCE"), WATER_BREATHING = new PotionEffectType(13, "WATER_BREATHING"),
            INVISIBILITY = new PotionEffectType(14, "INVISIBILITY"), BLINDNESS = new PotionEffectType(15, "BLINDNESS"),
            NIGHT_VISION = new PotionEffectType(16, "NIGHT_VISION"), HUNGER = new PotionEffectType(17, "HUNGER"),
            WEAKNESS = new PotionEffectType(18, "WEAKNESS"), POISON = new PotionEffectType(19, "POISON"),
            WITHER = new PotionEffectType(20, "WITHER"), HEALTH_BOOST = new PotionEffectType(21, "HEALTH_BOOST"),
            ABSORPTION = new PotionEffectType(22, "ABSORPTION"), SATURATION = new PotionEffectType(23, "SATURATION"),
            GLOWING = new PotionEffectType(24, "GLOWING"), LEVITATION = new PotionEffectType(25, "LEVITATION"),
            LUCK = new PotionEffectType(26, "LUCK"), UNLUCK = new PotionEffectType(27, "UNLUCK");

    private final int id;
    private final String name;

    protected PotionEffectType(int id, String name) {
        this.id = id;
        this.name = name;
        // This stub registers each type as it is built, so getByName works at once; in Bukkit the
        // constants are wrappers, the server registers the real types, and lookups find nothing
        // before that.
        BY_ID.put(id, this);
        BY_NAME.put(name.toLowerCase(), this);
    }

    public String getName() { return name; }
    @Override public boolean equals(Object obj) { return obj instanceof PotionEffectType && ((PotionEffectType) obj).id == id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toLowerCase()); }
}
