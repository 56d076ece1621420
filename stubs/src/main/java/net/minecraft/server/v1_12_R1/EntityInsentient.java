// Stand-in for the server internal net.minecraft.server.v1_12_R1.EntityInsentient: a mob, walked by its navigation.
package net.minecraft.server.v1_12_R1;

public class EntityInsentient extends EntityLiving {
    private final NavigationAbstract navigation = new NavigationAbstract(this);

    public EntityInsentient(World world, Class<? extends org.bukkit.entity.Entity> kind) {
        super(world, kind);
        // Every mob gets 0.23 here; servers set speed per mob kind.
        getAttributeInstance(GenericAttributes.MOVEMENT_SPEED).setValue(0.23D);
    }

    public NavigationAbstract getNavigation() { return navigation; }

    @Override
    public void tick() {
        super.tick();
        if (!dead) navigation.tick();
    }
}
