// Stand-in for the server internal net.minecraft.server.v1_12_R1.Entity: an entity's state (the CraftEntity wraps it).
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;

public class Entity {
    private static final AtomicInteger entityCount = new AtomicInteger(1);
    private final int id = entityCount.getAndIncrement();
    protected final UUID uniqueID = UUID.randomUUID();
    /** The Bukkit interface this entity shows as (Zombie, ArmorStand, ...). */
    public final Class<? extends org.bukkit.entity.Entity> kind;
    public World world;
    public double locX, locY, locZ, motX, motY, motZ;
    public float yaw, pitch, width, length;
    public boolean dead;
    public int fireTicks, ticksLived;
    public final List<Entity> passengers = new ArrayList<Entity>();
    public Entity vehicle;
    private String customName = "";
    private boolean customNameVisible, invisible, noGravity;
    protected CraftEntity bukkitEntity;
    private final DataWatcher datawatcher = new DataWatcher(this);

    public Entity(World world, Class<? extends org.bukkit.entity.Entity> kind) {
        this.world = world;
        this.kind = kind;
        float[] size = CraftEntity.size(kind);
        this.width = size[0];
        this.length = size[1];
    }

    public int getId() { return id; }
    public UUID getUniqueID() { return uniqueID; }
    public DataWatcher getDataWatcher() { return datawatcher; }

    public CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) bukkitEntity = CraftEntity.getEntity(world.getServer(), this);
        return bukkitEntity;
    }

    public void setBukkitEntity(CraftEntity entity) { bukkitEntity = entity; }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setPosition(double x, double y, double z) { locX = x; locY = y; locZ = z; }
    public void setCustomName(String name) { customName = name == null ? "" : name; }
    public String getCustomName() { return customName; }
    public boolean hasCustomName() { return !customName.isEmpty(); }
    public void setCustomNameVisible(boolean flag) { customNameVisible = flag; }
    public boolean getCustomNameVisible() { return customNameVisible; }
    public void setInvisible(boolean flag) { invisible = flag; }
    public void setNoGravity(boolean flag) { noGravity = flag; }
    public boolean isAlive() { return !dead; }
    public void die() { dead = true; }

    /** Box test as the server's getNearbyEntities does: the entity's box (feet-based) overlaps the given box. */
    public boolean intersects(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        double w = width / 2;
        return locX - w < maxX && locX + w > minX && locY < maxY && locY + length > minY && locZ - w < maxZ && locZ + w > minZ;
    }

    /** One tick: riders follow their vehicle, fire burns down. */
    public void tick() {
        ticksLived++;
        // Riders take the vehicle's exact position here; the server places them above it by a
        // mounted offset.
        if (vehicle != null) {
            if (vehicle.dead) vehicle = null;
            else setPosition(vehicle.locX, vehicle.locY, vehicle.locZ);
        }
        if (fireTicks > 0) {
            if (fireTicks % 20 == 0) burn();
            fireTicks--;
        }
    }

    /** Fire damage, only living entities take it. */
    protected void burn() { }
}
