// Stand-in for the Bukkit API type org.bukkit.event.entity.EntitySpawnEvent (only the members the plug-in calls).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntitySpawnEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean canceled;

    public EntitySpawnEvent(Entity spawnee) { super(spawnee); }

    public boolean isCancelled() { return canceled; }
    public void setCancelled(boolean cancel) { canceled = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
