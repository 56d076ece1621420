// Stand-in for the server internal net.minecraft.server.v1_12_R1.World: the entities of a world (its blocks live in CraftWorld).
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public abstract class World {
    public final List<Entity> entityList = new ArrayList<Entity>();
    protected final CraftWorld world;

    protected World(CraftWorld world) { this.world = world; }

    public CraftWorld getWorld() { return world; }
    public CraftServer getServer() { return (CraftServer) Bukkit.getServer(); }

    public boolean addEntity(Entity entity) { return addEntity(entity, SpawnReason.DEFAULT); }

    /** Adds the entity; a living non-player entity first goes through CreatureSpawnEvent, as in CraftBukkit. */
    public boolean addEntity(Entity entity, SpawnReason reason) {
        if (entity == null || entityList.contains(entity)) return false;
        entity.world = this;
        if (entity instanceof EntityLiving && !(entity instanceof EntityPlayer)) {
            CreatureSpawnEvent event = new CreatureSpawnEvent((org.bukkit.entity.LivingEntity) entity.getBukkitEntity(), reason);
            getServer().getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                entity.dead = true;
                return false;
            }
        }
        entity.dead = false;
        entityList.add(entity);
        return true;
    }

    /** Takes the entity out of the world; riders get off, it leaves its vehicle. */
    public void removeEntity(Entity entity) {
        entity.die();
        entityList.remove(entity);
        for (Entity passenger : entity.passengers) passenger.vehicle = null;
        entity.passengers.clear();
        if (entity.vehicle != null) entity.vehicle.passengers.remove(entity);
        entity.vehicle = null;
    }

    /** One tick of every entity; dead ones are dropped. */
    public void tickEntities() {
        for (Entity entity : new ArrayList<Entity>(entityList)) {
            if (entity.dead) entityList.remove(entity);
            else entity.tick();
        }
    }
}
