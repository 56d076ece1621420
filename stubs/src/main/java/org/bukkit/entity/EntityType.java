// Stand-in for the Bukkit API type org.bukkit.entity.EntityType (only the members the plug-in calls; the types the stand-in spawns).
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM("item", Item.class, 1), FIREBALL("fireball", Fireball.class, 12), ARMOR_STAND("armor_stand", ArmorStand.class, 30),
    SKELETON("skeleton", Skeleton.class, 51), SPIDER("spider", Spider.class, 52), ZOMBIE("zombie", Zombie.class, 54),
    PIG_ZOMBIE("zombie_pigman", PigZombie.class, 57), CAVE_SPIDER("cave_spider", CaveSpider.class, 59),
    BLAZE("blaze", Blaze.class, 61), WITHER("wither", Wither.class, 64),
    WITCH("witch", Witch.class, 66), ENDERMITE("endermite", Endermite.class, 67), GUARDIAN("guardian", Guardian.class, 68),
    WOLF("wolf", Wolf.class, 95), LIGHTNING("lightning_bolt", LightningStrike.class, -1), PLAYER("player", Player.class, -1),
    UNKNOWN(null, null, -1);

    private final String name;
    private final Class<? extends Entity> clazz;
    private final short typeId;

    EntityType(String name, Class<? extends Entity> clazz, int typeId) {
        this.name = name;
        this.clazz = clazz;
        this.typeId = (short) typeId;
    }

    /** The type whose entity class is exactly the given Bukkit interface. */
    public static EntityType fromClass(Class<?> clazz) {
        for (EntityType type : values()) if (type.clazz == clazz) return type;
        return UNKNOWN;
    }

}
