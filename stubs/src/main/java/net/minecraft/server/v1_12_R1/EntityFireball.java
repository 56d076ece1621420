// Stand-in for the server internal net.minecraft.server.v1_12_R1.EntityFireball: flies straight, explodes on what it hits.
package net.minecraft.server.v1_12_R1;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftFireball;
import org.bukkit.entity.Fireball;
import org.bukkit.event.entity.ProjectileHitEvent;

public class EntityFireball extends Entity {
    public EntityLiving shooter;
    public float yield = 1;
    public boolean incendiary = true, bounce;

    public EntityFireball(World world) { super(world, Fireball.class); }

    @Override
    public void tick() {
        super.tick();
        if (dead) return;
        if (ticksLived > 200) {
            world.removeEntity(this);
            return;
        }
        // Four sub-steps a tick, so a fast fireball does not skip a block or a mob.
        for (int i = 0; i < 4 && !dead; i++) {
            // Steps by a fixed motion; the server's fireball adds its acceleration and slows by
            // drag each tick, so its speed changes in flight.
            setPosition(locX + motX / 4, locY + motY / 4, locZ + motZ / 4);
            Entity hit = null;
            for (Entity e : world.entityList) {
                if (e == this || e == shooter || !(e instanceof EntityLiving) || e.dead || e instanceof EntityArmorStand) continue;
                if (e.intersects(locX - 0.5, locY - 0.5, locZ - 0.5, locX + 0.5, locY + 0.5, locZ + 0.5)) {
                    hit = e;
                    break;
                }
            }
            Block block = world.getWorld().getBlockAt(new Location(world.getWorld(), locX, locY, locZ));
            boolean solid = block.getType().isSolid();
            if (hit != null || solid) {
                CraftFireball fireball = (CraftFireball) getBukkitEntity();
                world.getServer().getPluginManager().callEvent(new ProjectileHitEvent(fireball, hit == null ? null : hit.getBukkitEntity(), solid ? block : null));
                world.getWorld().explode(fireball, locX, locY, locZ, yield, incendiary, false);
                world.removeEntity(this);
            }
        }
    }
}
