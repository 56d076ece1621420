// Stand-in for the Bukkit API type org.bukkit.entity.Entity (only the members the plug-in calls).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender {
    Location getLocation();
    void setVelocity(Vector velocity);
    Vector getVelocity();
    World getWorld();
    boolean teleport(Location location);
    boolean teleport(Location location, TeleportCause cause);
    boolean teleport(Entity destination);
    boolean teleport(Entity destination, TeleportCause cause);
    int getEntityId();
    int getFireTicks();
    void setFireTicks(int ticks);
    void remove();
    boolean isDead();
    boolean isValid();
    @Deprecated Entity getPassenger();
    @Deprecated boolean setPassenger(Entity passenger);
    boolean addPassenger(Entity passenger);
    boolean eject();
    void setLastDamageCause(EntityDamageEvent event);
    UUID getUniqueId();
    EntityType getType();
    boolean isInsideVehicle();
    boolean leaveVehicle();
    Entity getVehicle();
    String getCustomName();
    void setCustomName(String name);
    void setCustomNameVisible(boolean flag);
    void setGravity(boolean gravity);
}
