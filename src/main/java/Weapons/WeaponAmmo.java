package Weapons;

/**
 * The reserve ammo of one player's weapon; the ammo in the clip is the stack size of the item.
 */
public class WeaponAmmo {

	private int ammo;

	public WeaponAmmo setAmmo(int ammo) {
		this.ammo = ammo;
		return this;
	}

	public int getAmmo() {
		return ammo;
	}
}
