// Stand-in for the server internal net.minecraft.server.v1_12_R1.NavigationAbstract: walks a mob straight toward its path's end, stopped by solid blocks.
package net.minecraft.server.v1_12_R1;

public class NavigationAbstract {
    private final EntityInsentient entity;
    private PathEntity path;
    private double speed = 1.0D;

    public NavigationAbstract(EntityInsentient entity) { this.entity = entity; }

    /** A path from the mob to the point. */
    public PathEntity a(double x, double y, double z) { return new PathEntity(x, y, z); }

    /** Follows the path at the given speed factor. */
    public boolean a(PathEntity path, double speed) {
        this.path = path;
        this.speed = speed;
        return path != null;
    }

    /** Sets the speed factor. */
    public void a(double speed) { this.speed = speed; }

    /** One tick: a step of MOVEMENT_SPEED times the factor toward the path's end, facing it. */
    public void tick() {
        if (path == null || entity.vehicle != null) return;
        double dx = path.x - entity.locX, dy = path.y - entity.locY, dz = path.z - entity.locZ;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = entity.getAttributeInstance(GenericAttributes.MOVEMENT_SPEED).getValue() * speed;
        if (distance <= step || distance == 0) {
            entity.setPosition(path.x, path.y, path.z);
            path = null;
            return;
        }
        double x = entity.locX + dx / distance * step, y = entity.locY + dy / distance * step, z = entity.locZ + dz / distance * step;
        // A solid block where the feet or the head would go stops the mob (it stands there).
        if (solid(x, y, z) || solid(x, y + 1, z)) return;
        entity.setPosition(x, y, z);
        if (dx != 0 || dz != 0) entity.yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
    }

    private boolean solid(double x, double y, double z) {
        return entity.world.getWorld().getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)).getType().isSolid();
    }
}
