// Stand-in for the server internal net.minecraft.server.v1_12_R1.EntityLiving: health, attributes, potion effects.
package net.minecraft.server.v1_12_R1;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EntityLiving extends Entity {
    private final Map<IAttribute, AttributeInstance> attributes = new LinkedHashMap<IAttribute, AttributeInstance>();
    public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    public double health;

    public EntityLiving(World world, Class<? extends org.bukkit.entity.Entity> kind) {
        super(world, kind);
        getAttributeInstance(GenericAttributes.maxHealth).setValue(CraftEntity.defaultHealth(kind));
        health = getMaxHealth();
    }

    public AttributeInstance getAttributeInstance(IAttribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) attributes.put(attribute, instance = new AttributeInstance(attribute));
        return instance;
    }

    public float getMaxHealth() { return (float) getAttributeInstance(GenericAttributes.maxHealth).getValue(); }

    @Override
    public void tick() {
        super.tick();
        // Effects only count down here; the server also applies each one, such as poison damage,
        // as it ticks.
        for (Iterator<Map.Entry<PotionEffectType, PotionEffect>> it = effects.entrySet().iterator(); it.hasNext();) {
            Map.Entry<PotionEffectType, PotionEffect> entry = it.next();
            PotionEffect e = entry.getValue();
            if (e.getDuration() <= 1) it.remove();
            else entry.setValue(new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier(), e.isAmbient(), e.hasParticles(), e.getColor()));
        }
    }

    @Override
    protected void burn() { ((CraftLivingEntity) getBukkitEntity()).hurt(null, DamageCause.FIRE_TICK, 1); }
}
