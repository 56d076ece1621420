package Powerups;

/**
 * The powerups a kill may drop. Their names key the Powerups.<TYPE> settings.
 */
public enum PowerupType {
	DOUBLE_GOLD, INSTA_KILL, MAX_AMMO
}
