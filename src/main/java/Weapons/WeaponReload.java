package Weapons;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A running reload of one player's weapon. The durability is the step the reload bar runs down
 * by each tick, the time the moment in milliseconds when the clip is full again.
 */
public class WeaponReload {

	private Player player;
	private Weapon weapon;
	private int weaponSlot;
	private int durability;
	private ItemStack itemStack;
	private ItemStack savedItemStack;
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

	public void setDurability(int durability) {
		this.durability = durability;
	}

	public int getDurability() {
		return durability;
	}

	/**
	 * The stack in the weapon slot when the reload starts; it is also the first saved stack that
	 * the reload ticker compares the slot with. Its damage value is set to the full bar, which the
	 * ticker runs down to 0 by the durability step.
	 */
	public void setItemStack(ItemStack itemStack) {
		itemStack.setDurability(itemStack.getType().getMaxDurability());
		this.itemStack = itemStack;
		this.savedItemStack = itemStack;
	}

	public void setSavedItemStack(ItemStack savedItemStack) {
		this.savedItemStack = savedItemStack;
	}

	public ItemStack getSavedItemStack() {
		return savedItemStack;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}
}
