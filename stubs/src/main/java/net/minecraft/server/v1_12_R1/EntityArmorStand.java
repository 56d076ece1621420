// Stand-in for the server internal net.minecraft.server.v1_12_R1.EntityArmorStand (holograms are built from it).
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.ArmorStand;

public class EntityArmorStand extends EntityLiving {
    private boolean small, marker, arms, basePlate = true;

    public EntityArmorStand(World world) { super(world, ArmorStand.class); }

    public EntityArmorStand(World world, double x, double y, double z) {
        this(world);
        setPosition(x, y, z);
    }

    public void setSmall(boolean flag) { small = flag; size(); }
    public boolean isSmall() { return small; }
    public void setMarker(boolean flag) { marker = flag; size(); }
    public boolean isMarker() { return marker; }
    public void setArms(boolean flag) { arms = flag; }
    public boolean hasArms() { return arms; }
    public void setBasePlate(boolean flag) { basePlate = flag; }
    public boolean hasBasePlate() { return basePlate; }

    private void size() {
        width = marker ? 0 : small ? 0.25F : 0.5F;
        length = marker ? 0 : small ? 0.9875F : 1.975F;
    }
}
