// Stand-in for the server internal net.minecraft.server.v1_12_R1.GenericAttributes (the attribute kinds).
package net.minecraft.server.v1_12_R1;

public class GenericAttributes {
    public static final IAttribute maxHealth = new AttributeRanged(null, "generic.maxHealth", 20.0D, 0.0D, 1024.0D);
    public static final IAttribute FOLLOW_RANGE = new AttributeRanged(null, "generic.followRange", 32.0D, 0.0D, 2048.0D);
    public static final IAttribute MOVEMENT_SPEED = new AttributeRanged(null, "generic.movementSpeed", 0.7D, 0.0D, 1024.0D);
    public static final IAttribute ATTACK_DAMAGE = new AttributeRanged(null, "generic.attackDamage", 2.0D, 0.0D, 2048.0D);
}
