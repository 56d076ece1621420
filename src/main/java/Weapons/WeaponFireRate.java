/*
 * Holds one weapon's fire-rate cooldown as a plain mutable record: the weapon, the slot it was
 * used from, its item stack and the end time are each stored by a setter and handed back unchanged
 * by a getter, with no checks or derived values.
 */
package Weapons;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The fire-rate cooldown of one player's weapon, ending at the given time in milliseconds.
 */
public class WeaponFireRate {

	private Player player;
	private Weapon weapon;
	private int weaponSlot;
	private ItemStack itemStack;
	private long time;

	public void setPlayer(Player player) {
		this.player = player;
	}

	public void setWeapon(Weapon weapon) {
		this.weapon = weapon;
	}

	public Weapon getWeapon() {
		return weapon;
	}

	public void setWeaponSlot(int weaponSlot) {
		this.weaponSlot = weaponSlot;
	}

	public int getWeaponSlot() {
		return weaponSlot;
	}

	public void setItemStack(ItemStack itemStack) {
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}
}
