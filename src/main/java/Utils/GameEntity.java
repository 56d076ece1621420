/*
 * Holds one arena mob together with its server-side navigation and insentient objects, the player
 * it chases, its speed and its range. The setters return the same object, so calls chain.
 * getLocation turns the target and range into a walk goal. applyAttributes copies the stored speed
 * into the server's attribute by reflection, so it must follow setEntitySpeed.
 */
package Utils;

import Zombies.GameArena;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * A mob that EntityUtils walks towards its target player.
 */
public class GameEntity {

	private Entity entity;
	private Object entityNavigation;
	private Object entityInsentient;
	private GameArena gameArena;
	private Player targetPlayer;
	/**
	 * Both stay 0 until set; with range 0 only a target standing on the mob's exact spot counts as
	 * in range.
	 */
	private double entitySpeed;
	private double entityRange;

	public GameEntity(Entity entity, Object entityNavigation, Object entityInsentient, GameArena gameArena) {
		this.entity = entity;
		this.entityNavigation = entityNavigation;
		this.entityInsentient = entityInsentient;
		this.gameArena = gameArena;
	}

	public GameEntity setTargetPlayer(Player targetPlayer) {
		this.targetPlayer = targetPlayer;
		return this;
	}

	public GameEntity setEntitySpeed(double entitySpeed) {
		this.entitySpeed = entitySpeed;
		return this;
	}

	public GameEntity setEntityRange(double entityRange) {
		this.entityRange = entityRange;
		return this;
	}

	public Entity getEntity() {
		return entity;
	}

	public Object getEntityNavigation() {
		return entityNavigation;
	}

	public Object getEntityInsentient() {
		return entityInsentient;
	}

	public GameArena getGameArena() {
		return gameArena;
	}

	public Player getTargetPlayer() {
		return targetPlayer;
	}

	public double getEntitySpeed() {
		return entitySpeed;
	}

	public double getEntityRange() {
		return entityRange;
	}

	/**
	 * Where the mob walks: its target's location when in the same world and within range, else
	 * null.
	 */
	public Location getLocation() {
		// Worlds are compared first because Location.distance throws for locations in different
		// worlds, and the || stops before reaching it. E.g. range 16 with the target 10 blocks
		// away gives the target's location; range 8 gives null.
		if (targetPlayer == null || !targetPlayer.getWorld().getName().equals(entity.getWorld().getName())
				|| targetPlayer.getLocation().distance(entity.getLocation()) > entityRange) {
			return null;
		}
		return targetPlayer.getLocation();
	}

	/**
	 * Pushes the speed into the mob's MOVEMENT_SPEED attribute; false when that fails.
	 */
	public boolean applyAttributes() {
		try {
			Object movementSpeed = Reflection.getField(Reflection.getNMSClass("GenericAttributes").getDeclaredField("MOVEMENT_SPEED")).get(null);
			// getAttributeInstance is looked up on EntityLiving, so the insentient object must be
			// an instance of it.
			Object attributeInstance = Reflection.getNMSClass("EntityLiving").getDeclaredMethod("getAttributeInstance", Reflection.getNMSClass("IAttribute"))
					.invoke(entityInsentient, movementSpeed);
			Reflection.getNMSClass("AttributeInstance").getDeclaredMethod("setValue", double.class).invoke(attributeInstance, entitySpeed);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
