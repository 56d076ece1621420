// Stand-in for the server internal net.minecraft.server.v1_12_R1.EntityArmorStand (holograms are built from it).
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.ArmorStand;

public class EntityArmorStand extends EntityLiving {
    private boolean small, marker;

    public EntityArmorStand(World world) { super(world, ArmorStand.class); }

    public void setSmall(boolean flag) { small = flag; size(); }
    public void setMarker(boolean flag) { marker = flag; size(); }
    public boolean isMarker() { return marker; }

    private void size() {
        width = marker ? 0 : small ? 0.25F : 0.5F;
        length = marker ? 0 : small ? 0.9875F : 1.975F;
    }
}
