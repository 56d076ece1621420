// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity: the Bukkit view of an NMS entity.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.EntityArmorStand;
import net.minecraft.server.v1_12_R1.EntityFireball;
import net.minecraft.server.v1_12_R1.EntityInsentient;
import net.minecraft.server.v1_12_R1.EntityItem;
import net.minecraft.server.v1_12_R1.World;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_12_R1.metadata.MetadataStore;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Endermite;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements org.bukkit.entity.Entity {
    /** Per Bukkit entity interface: wrapper factory, width, height, default max health. */
    private static final Map<Class<?>, Object[]> KINDS = new HashMap<Class<?>, Object[]>();

    static {
        kind(Zombie.class, CraftZombie::new, 0.6F, 1.95F, 20);
        kind(PigZombie.class, CraftPigZombie::new, 0.6F, 1.95F, 20);
        kind(Skeleton.class, CraftSkeleton::new, 0.6F, 1.99F, 20);
        kind(Wolf.class, CraftWolf::new, 0.6F, 0.85F, 8);
        kind(Endermite.class, CraftEndermite::new, 0.4F, 0.3F, 8);
        kind(Blaze.class, CraftBlaze::new, 0.6F, 1.8F, 20);
        kind(Witch.class, CraftWitch::new, 0.6F, 1.95F, 26);
        kind(Spider.class, CraftSpider::new, 1.4F, 0.9F, 16);
        kind(CaveSpider.class, CraftCaveSpider::new, 0.7F, 0.5F, 12);
        kind(Guardian.class, CraftGuardian::new, 0.85F, 0.85F, 30);
        kind(Wither.class, CraftWither::new, 0.9F, 3.5F, 300);
        kind(ArmorStand.class, CraftArmorStand::new, 0.5F, 1.975F, 20);
        kind(Fireball.class, CraftFireball::new, 1.0F, 1.0F, 0);
        kind(Item.class, CraftItem::new, 0.25F, 0.25F, 0);
        kind(LightningStrike.class, CraftLightningStrike::new, 0, 0, 0);
        kind(Player.class, null, 0.6F, 1.8F, 20);
    }

    private static void kind(Class<?> api, Function<Entity, CraftEntity> factory, float width, float height, double health) {
        KINDS.put(api, new Object[] {factory, width, height, health});
    }

    public static float[] size(Class<?> kind) {
        Object[] k = KINDS.get(kind);
        return k == null ? new float[] {0.6F, 1.8F} : new float[] {(Float) k[1], (Float) k[2]};
    }

    public static double defaultHealth(Class<?> kind) {
        Object[] k = KINDS.get(kind);
        return k == null ? 20 : (Double) k[3];
    }

    public static String typeName(Class<?> kind) { return EntityType.fromClass(kind).name(); }

    @SuppressWarnings("unchecked")
    public static CraftEntity getEntity(CraftServer server, Entity handle) {
        Object[] k = KINDS.get(handle.kind);
        // An unregistered kind, and also Player, whose factory is null, throws
        // IllegalArgumentException here, where CraftBukkit wraps players as CraftPlayer and throws
        // an AssertionError only for an unknown entity.
        if (k == null || k[0] == null) throw new IllegalArgumentException("Unknown entity kind " + handle.kind);
        return ((Function<Entity, CraftEntity>) k[0]).apply(handle);
    }

    /** A new NMS entity for a Bukkit interface, as World.spawn needs (not yet in the world). */
    public static Entity createHandle(World world, Class<?> clazz) {
        if (clazz == ArmorStand.class) return new EntityArmorStand(world);
        if (clazz == Fireball.class) return new EntityFireball(world);
        if (clazz == Item.class) return new EntityItem(world, 0, 0, 0, CraftItemStack.asNMSCopy(new ItemStack(org.bukkit.Material.STONE)));
        // Only the kinds registered above can be spawned and any other class throws, whereas
        // CraftBukkit's spawn covers most entity types.
        if (clazz != Player.class && KINDS.containsKey(clazz) && org.bukkit.entity.LivingEntity.class.isAssignableFrom(clazz)) {
            return new EntityInsentient(world, clazz.asSubclass(org.bukkit.entity.Entity.class));
        }
        throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }

    protected final CraftServer server;
    protected Entity entity;
    private final MetadataStore metadata = new MetadataStore();
    private EntityDamageEvent lastDamageEvent;

    public CraftEntity(Entity entity) {
        this.server = (CraftServer) org.bukkit.Bukkit.getServer();
        this.entity = entity;
    }

    public Entity getHandle() { return entity; }

    public Location getLocation() { return new Location(getWorld(), entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch); }

    public Vector getVelocity() { return new Vector(entity.motX, entity.motY, entity.motZ); }

    public void setVelocity(Vector velocity) {
        entity.motX = velocity.getX();
        entity.motY = velocity.getY();
        entity.motZ = velocity.getZ();
    }

    public org.bukkit.World getWorld() { return entity.world.getWorld(); }
    public boolean teleport(Location location) { return teleport(location, TeleportCause.PLUGIN); }
    public boolean teleport(org.bukkit.entity.Entity destination) { return teleport(destination.getLocation()); }
    public boolean teleport(org.bukkit.entity.Entity destination, TeleportCause cause) { return teleport(destination.getLocation(), cause); }

    public boolean teleport(Location location, TeleportCause cause) {
        // As in CraftBukkit, an entity carrying passengers is not teleported.
        if (entity.dead || !entity.passengers.isEmpty()) return false;
        moveTo(location);
        return true;
    }

    /** Puts the entity at the location (another world too), off its vehicle, with its riders. */
    public void moveTo(Location location) {
        leaveVehicle();
        place(location);
    }

    private void place(Location location) {
        World target = ((org.bukkit.craftbukkit.v1_12_R1.CraftWorld) location.getWorld()).getHandle();
        if (target != entity.world) {
            entity.world.entityList.remove(entity);
            entity.world = target;
            target.entityList.add(entity);
        }
        entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        for (Entity passenger : entity.passengers) passenger.getBukkitEntity().place(location);
    }

    public int getEntityId() { return entity.getId(); }
    public int getFireTicks() { return entity.fireTicks; }
    public void setFireTicks(int ticks) { entity.fireTicks = ticks; }
    public void remove() { entity.world.removeEntity(entity); }
    public boolean isDead() { return !entity.isAlive(); }
    public boolean isValid() { return entity.isAlive() && entity.world.entityList.contains(entity); }
    public org.bukkit.entity.Entity getPassenger() { return entity.passengers.isEmpty() ? null : entity.passengers.get(0).getBukkitEntity(); }

    public boolean setPassenger(org.bukkit.entity.Entity passenger) {
        if (passenger == this) throw new IllegalArgumentException("Entity cannot ride itself.");
        eject();
        return passenger == null || addPassenger(passenger);
    }

    public boolean addPassenger(org.bukkit.entity.Entity passenger) {
        Entity handle = ((CraftEntity) passenger).getHandle();
        if (handle == entity) return false;
        passenger.leaveVehicle();
        entity.passengers.add(handle);
        handle.vehicle = entity;
        handle.setPosition(entity.locX, entity.locY, entity.locZ);
        return true;
    }

    public boolean eject() {
        if (entity.passengers.isEmpty()) return false;
        for (Entity passenger : new ArrayList<Entity>(entity.passengers)) passenger.getBukkitEntity().leaveVehicle();
        return true;
    }

    public void setLastDamageCause(EntityDamageEvent event) { lastDamageEvent = event; }
    public UUID getUniqueId() { return entity.getUniqueID(); }
    public EntityType getType() { return EntityType.fromClass(entity.kind); }
    public boolean isInsideVehicle() { return entity.vehicle != null; }

    public boolean leaveVehicle() {
        if (entity.vehicle == null) return false;
        entity.vehicle.passengers.remove(entity);
        entity.vehicle = null;
        return true;
    }

    public org.bukkit.entity.Entity getVehicle() { return entity.vehicle == null ? null : entity.vehicle.getBukkitEntity(); }
    public String getCustomName() { return entity.hasCustomName() ? entity.getCustomName() : null; }
    public void setCustomName(String name) { entity.setCustomName(name != null && name.length() > 256 ? name.substring(0, 256) : name); }
    public void setCustomNameVisible(boolean flag) { entity.setCustomNameVisible(flag); }
    public void setGravity(boolean gravity) { entity.setNoGravity(!gravity); }
    public void setMetadata(String key, MetadataValue value) { metadata.set(key, value); }
    public List<MetadataValue> getMetadata(String key) { return metadata.get(key); }
    public boolean hasMetadata(String key) { return metadata.has(key); }
    public void removeMetadata(String key, Plugin plugin) { metadata.remove(key, plugin); }
    public Set<String> getMetadataKeys() { return metadata.keys(); }

    // An entity is a command sender without rights; what it is told goes nowhere.
    public void sendMessage(String message) { }
    /**
     * Without a custom name this gives the Bukkit interface's simple name, such as PigZombie, not
     * the game's display name, such as Zombie Pigman, that CraftBukkit returns.
     */
    public String getName() { return entity.hasCustomName() ? entity.getCustomName() : entity.kind.getSimpleName(); }
    public boolean isOp() { return false; }
    /**
     * Always false; CraftBukkit grants an entity any permission whose default is true.
     */
    public boolean hasPermission(String name) { return false; }
    public PermissionAttachment addAttachment(Plugin plugin) { return new PermissionAttachment(plugin, this, new HashMap<String, Boolean>()); }

    @Override public boolean equals(Object obj) { return obj instanceof CraftEntity && ((CraftEntity) obj).getEntityId() == getEntityId(); }
    @Override public int hashCode() { return 29 * 7 + getEntityId(); }
    @Override public String toString() { return getClass().getSimpleName() + "{id=" + getEntityId() + "}"; }
}
