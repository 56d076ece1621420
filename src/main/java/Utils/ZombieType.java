package Utils;

/**
 * Types of enemy entities; only the last six are bosses.
 */
public enum ZombieType {
	
	NORMAL_ZOMBIE(false),
	NORMAL_STRONG_ZOMBIE(false),
	NORMAL_PROTECTED_ZOMBIE(false),
	PIG_ZOMBIE(false),
	TNT_ZOMBIE(false),
	EMPOWERED_ZOMBIE(false),
	IRON_ZOMBIE(false),
	IRON_PROTECTED_ZOMBIE(false),
	GLOWING_ZOMBIE(false),
	MAGMA_ZOMBIE(false),
	GUARDIAN_ZOMBIE(false),
	SKELETON(false),
	WOLF(false),
	ENDERMITE(false),
	BLAZE(false),
	WITCH(false),
	CAVE_SPIDER(false),
	SPIDER(false),
	WITHER_ZOMBIE(false),
	SLIME_ZOMBIE(false),
	INFERNO(true),
	BOMBIE(true),
	THE_BROODMOTHER(true),
	KING_SLIME(true),
	KING_WITHER(true),
	HEROBRINE(true);

	/**
	 * Fixed per constant where it is declared.
	 */
	private boolean bossEntity;

	/**
	 * Initiating ZombieType Data
	 * 
	 * @param bossEntity whether this type is a boss
	 */
	ZombieType(boolean bossEntity) {
		this.bossEntity = bossEntity;
	}

	/**
	 * Retrieving if ZombieType is boss entity
	 */
	public boolean isBossEntity() {
		return bossEntity;
	}
}
