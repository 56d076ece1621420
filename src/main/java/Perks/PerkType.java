package Perks;

/**
 * The perks a player can buy at a perk shop.
 */
public enum PerkType {
	QUICK_FIRE, FLAME_BULLETS, FROZEN_BULLETS, FAST_REVIVE
}
