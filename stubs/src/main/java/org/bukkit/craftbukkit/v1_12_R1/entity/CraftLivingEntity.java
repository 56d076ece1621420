// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity: health, damage, death, effects, equipment.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_12_R1.EntityFireball;
import net.minecraft.server.v1_12_R1.EntityLiving;
import net.minecraft.server.v1_12_R1.GenericAttributes;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final ItemStack[] gear = new ItemStack[EquipmentSlot.values().length];
    private final CraftEntityEquipment equipment = new CraftEntityEquipment(this);
    private boolean removeWhenFarAway = true;
    protected Player killer;

    public CraftLivingEntity(net.minecraft.server.v1_12_R1.Entity entity) { super(entity); }

    protected EntityLiving living() { return (EntityLiving) entity; }

    public void damage(double amount, Entity source) {
        if (source instanceof LivingEntity) hurt(source, DamageCause.ENTITY_ATTACK, amount);
        else hurt(null, DamageCause.CUSTOM, amount);
    }

    /** Fires the damage event and, unless it is cancelled, lowers health; at 0 the entity dies. */
    public boolean hurt(Entity damager, DamageCause cause, double amount) {
        if (isDead() || !takesDamage()) return false;
        EntityDamageEvent event = damager == null ? new EntityDamageEvent(this, cause, amount) : new EntityDamageByEntityEvent(damager, this, cause, amount);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || isDead()) return false;
        setLastDamageCause(event);
        Entity source = damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity
                ? (Entity) ((Projectile) damager).getShooter() : damager;
        if (source instanceof Player) killer = (Player) source;
        living().health = Math.max(0, living().health - event.getFinalDamage());
        if (living().health <= 0) die();
        return true;
    }

    protected boolean takesDamage() { return true; }

    /** Death: EntityDeathEvent, then the body leaves the world. */
    protected void die() {
        living().health = 0;
        // The event carries no drops and no experience and the entity is removed at once;
        // CraftBukkit puts the mob's loot and experience in the event and leaves the body for the
        // death animation.
        server.getPluginManager().callEvent(new EntityDeathEvent(this, new ArrayList<ItemStack>(), 0));
        entity.world.removeEntity(entity);
    }

    public double getHealth() { return living().health; }

    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + "(" + health + ")");
        living().health = health;
        if (health == 0 && !isDead()) die();
    }

    public double getMaxHealth() { return living().getMaxHealth(); }

    public void setMaxHealth(double health) {
        if (health <= 0) throw new IllegalArgumentException("Max health must be greater than 0");
        living().getAttributeInstance(GenericAttributes.maxHealth).setValue(health);
        if (getHealth() > health) living().health = health;
    }

    /**
     * 0.85 of the entity's height for every type, while in CraftBukkit each mob type can set its
     * own head height.
     */
    public double getEyeHeight() { return entity.length * 0.85; }
    public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }

    /**
     * Samples the look line every 0.1 block, so a block touched only at a corner can be missed,
     * where CraftBukkit walks every block with a BlockIterator.
     */
    public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
        List<Block> blocks = new ArrayList<Block>();
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.1);
        Block last = null;
        for (int i = 0; i <= Math.min(maxDistance, 120) * 10; i++) {
            Block block = eye.getBlock();
            if (!block.equals(last)) {
                blocks.add(block);
                last = block;
                boolean seeThrough = transparent == null ? block.getType() == Material.AIR : transparent.contains(block.getType());
                if (!seeThrough) break;
            }
            eye.add(step);
        }
        return blocks;
    }

    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        Set<Material> materials = null;
        if (transparent != null) {
            materials = new HashSet<Material>();
            for (Byte id : transparent) materials.add(Material.getMaterial(id & 0xFF));
        }
        return getTargetBlock(materials, maxDistance);
    }

    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        List<Block> blocks = getLineOfSight(transparent, maxDistance);
        return blocks.get(blocks.size() - 1);
    }

    public Player getKiller() { return killer; }
    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (hasPotionEffect(effect.getType())) {
            if (!force) return false;
            removePotionEffect(effect.getType());
        }
        living().effects.put(effect.getType(), effect);
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) { return living().effects.containsKey(type); }
    public void removePotionEffect(PotionEffectType type) { living().effects.remove(type); }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(living().effects.values()); }
    public void setRemoveWhenFarAway(boolean remove) { removeWhenFarAway = remove; }
    public EntityEquipment getEquipment() { return equipment; }

    public void setGear(EquipmentSlot slot, ItemStack item) { gear[slot.ordinal()] = item == null || item.getType() == Material.AIR ? null : item.clone(); }

    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) { return launchProjectile(projectile, null); }

    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        // CraftBukkit also launches arrows, snowballs and other projectiles; here every class but
        // Fireball throws.
        if (!Fireball.class.isAssignableFrom(projectile)) throw new IllegalArgumentException("The stand-in launches only fireballs, not " + projectile.getName());
        Location eye = getEyeLocation();
        Vector direction = eye.getDirection();
        EntityFireball fireball = new EntityFireball(entity.world);
        fireball.shooter = living();
        fireball.setLocation(eye.getX() + direction.getX(), eye.getY() + direction.getY(), eye.getZ() + direction.getZ(), eye.getYaw(), eye.getPitch());
        Vector motion = velocity == null ? direction : velocity;
        fireball.motX = motion.getX();
        fireball.motY = motion.getY();
        fireball.motZ = motion.getZ();
        entity.world.addEntity(fireball);
        return projectile.cast(fireball.getBukkitEntity());
    }
}
