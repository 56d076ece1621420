// Stand-in for the server internal net.minecraft.server.v1_12_R1.DataWatcher (an entity's synced data; here it just names the entity).
package net.minecraft.server.v1_12_R1;

public class DataWatcher {
    private final Entity entity;

    public DataWatcher(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
