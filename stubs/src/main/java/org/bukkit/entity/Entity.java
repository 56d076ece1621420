// Stand-in for the Bukkit API type org.bukkit.entity.Entity (only the members the plug-in calls).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender {
    Location getLocation();
    Location getLocation(Location loc);
    void setVelocity(Vector velocity);
    Vector getVelocity();
    World getWorld();
    boolean teleport(Location location);
    boolean teleport(Location location, TeleportCause cause);
    boolean teleport(Entity destination);
    boolean teleport(Entity destination, TeleportCause cause);
    List<Entity> getNearbyEntities(double x, double y, double z);
    int getEntityId();
    int getFireTicks();
    void setFireTicks(int ticks);
    void remove();
    boolean isDead();
    boolean isValid();
    Server getServer();
    @Deprecated Entity getPassenger();
    @Deprecated boolean setPassenger(Entity passenger);
    List<Entity> getPassengers();
    boolean addPassenger(Entity passenger);
    boolean isEmpty();
    boolean eject();
    void setLastDamageCause(EntityDamageEvent event);
    EntityDamageEvent getLastDamageCause();
    UUID getUniqueId();
    EntityType getType();
    boolean isInsideVehicle();
    boolean leaveVehicle();
    Entity getVehicle();
    String getCustomName();
    void setCustomName(String name);
    void setCustomNameVisible(boolean flag);
    boolean isCustomNameVisible();
    boolean hasGravity();
    void setGravity(boolean gravity);
}
