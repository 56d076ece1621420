// Stand-in for the Bukkit API type org.bukkit.potion.PotionEffect (only the members the plug-in calls).
package org.bukkit.potion;

import org.bukkit.Color;

public class PotionEffect {
    private final int amplifier, duration;
    private final PotionEffectType type;
    private final boolean ambient, particles;
    private final Color color;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, Color color) {
        if (type == null) throw new IllegalArgumentException("effect type cannot be null");
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
        this.color = color;
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this(type, duration, amplifier, ambient, particles, null);
    }

    public int getAmplifier() { return amplifier; }
    public int getDuration() { return duration; }
    public PotionEffectType getType() { return type; }
    public boolean isAmbient() { return ambient; }
    public boolean hasParticles() { return particles; }
    public Color getColor() { return color; }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PotionEffect)) return false;
        PotionEffect that = (PotionEffect) obj;
        return type.equals(that.type) && ambient == that.ambient && amplifier == that.amplifier && duration == that.duration
                && particles == that.particles;
    }

    @Override public int hashCode() { return ((type.hashCode() * 31 + amplifier) * 31 + duration) * 31 + (ambient ? 1 : 0); }
    @Override public String toString() { return type.getName() + (ambient ? ":(" : ":") + duration + "t-x" + amplifier + (ambient ? ")" : ""); }
}
