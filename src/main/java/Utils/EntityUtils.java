/*
 * Drives the arena game's hostile mobs. initialize resolves server-internal classes and methods by
 * reflection, then starts four repeating tasks that read two shared maps: gameEntities (entity to
 * its GameEntity state) and arenaEntities (arena to its entity list). walk fills both maps, and
 * the pathing task empties them as entities become invalid. The other tasks push spiders downward,
 * move endermites onto the nearest living player, and point compasses at the nearest enemy.
 * initialize must run before walk, because walk depends on the handles it resolves.
 */
package Utils;

import ActionBarAPI.ActionBar;

import Zombies.GameArena;
import Zombies.Main;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Endermite;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Spider;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("deprecation")
public class EntityUtils {

	/**
	 * Filled only by initialize. If a lookup fails they stay null, so walk's registration throws
	 * into its catch and returns.
	 */
	private static Class<?>	attributeInstance, entityInsentient, navigationAbstract, genericAttributes, iAttribute,
			pathEntity, craftEntity, entityLiving;
	private static Method	getEntityHandle, getNavigation, navigateToLocation, navigateToPath, setSpeed,
			getAttributeInstance, setValue;
	/**
	 * Attribute key read from a static field, then passed to getAttributeInstance before setValue
	 * in the pathing task.
	 */
	private static Object	movementSpeed;
	/**
	 * Keyed by the live entity. Its key set is read by all four tasks, and only walk adds to it.
	 */
	private static Map<Entity, GameEntity> gameEntities = new HashMap<Entity, GameEntity>();
	/**
	 * Feeds only the compass task. The pathing task removes an arena's key once its list becomes
	 * empty.
	 */
	private static Map<GameArena, List<Entity>> arenaEntities = new HashMap<GameArena, List<Entity>>();

	public static void initialize() {
		// One failed lookup skips every later lookup in this block, but the tasks below are still
		// started.
		try {
			craftEntity = Reflection.getCraftClass("entity.CraftEntity");
			entityLiving = Reflection.getNMSClass("EntityLiving");
			pathEntity = Reflection.getNMSClass("PathEntity");
			iAttribute = Reflection.getNMSClass("IAttribute");
			genericAttributes = Reflection.getNMSClass("GenericAttributes");
			entityInsentient = Reflection.getNMSClass("EntityInsentient");
			navigationAbstract = Reflection.getNMSClass("NavigationAbstract");
			attributeInstance = Reflection.getNMSClass("AttributeInstance");
			getEntityHandle = craftEntity.getDeclaredMethod("getHandle");
			getNavigation = entityInsentient.getDeclaredMethod("getNavigation");
			navigateToLocation = navigationAbstract.getDeclaredMethod("a", double.class, double.class, double.class);
			navigateToPath = navigationAbstract.getDeclaredMethod("a", pathEntity, double.class);
			setSpeed = navigationAbstract.getDeclaredMethod("a", double.class);
			getAttributeInstance = entityLiving.getDeclaredMethod("getAttributeInstance", iAttribute);
			setValue = attributeInstance.getDeclaredMethod("setValue", double.class);
			movementSpeed = Reflection.getField(genericAttributes.getDeclaredField("MOVEMENT_SPEED")).get(null);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Sets the y-velocity of every tracked spider and cave spider to -0.5 on each run,
		// overriding any upward motion.
		new BukkitRunnable() {

			public void run() {
				for (Entity entity : gameEntities.keySet()) {
					if (!(entity instanceof Spider) && !(entity instanceof CaveSpider)) {
						continue;
					}
					entity.setVelocity(entity.getVelocity().setY(-0.5D));
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 0);
		// Starts after 200 ticks and repeats every 200 ticks.
		new BukkitRunnable() {

			public void run() {
				for (Entity entity : gameEntities.keySet()) {
					if (!(entity instanceof Endermite)) {
						continue;
					}
					GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(entity);
					if (gameArena == null) {
						continue;
					}
					// Example: living players 2 and 6 blocks away give a closest distance of 2, so
					// there is no teleport. With only the 6-block player alive, the endermite is
					// teleported to that player.
					double closestDistance = Double.MAX_VALUE;
					Player closestPlayer = null;
					for (Player player : gameArena.getPlayers()) {
						if (!gameArena.isAlive(player)) {
							continue;
						}
						double distance = player.getLocation().distance(entity.getLocation());
						if (distance < closestDistance) {
							closestDistance = distance;
							closestPlayer = player;
						}
					}
					// closestPlayer stays null when the arena has no living player, and then
					// nothing happens.
					if (closestDistance > 2.5D && closestPlayer != null) {
						entity.teleport(closestPlayer, PlayerTeleportEvent.TeleportCause.PLUGIN);
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 200, 200);
		// Starts after 100 ticks, then runs every 20 ticks for arenas that are running and have
		// the enemy detector enabled.
		new BukkitRunnable() {

			ActionBar actionBar = new ActionBar();

			public void run() {
				for (GameArena gameArena : Main.getInstance().getConfiguration().getArenaListIncluded()) {
					if (gameArena.hasStopped() || !gameArena.isEnemyDetectorEnabled()) {
						continue;
					}
					for (Player player : gameArena.getAlivePlayers()) {
						// The first entity in the player's world seeds the search, and later
						// same-world entities replace it only if closer. If none is found, the
						// previous compass target is kept.
						Entity closestEntity = null;
						if (arenaEntities.containsKey(gameArena)) {
							for (Entity entity : arenaEntities.get(gameArena)) {
								if (closestEntity == null) {
									if (entity.getWorld().getName().equals(player.getWorld().getName())) {
										closestEntity = entity;
									}
									continue;
								}
								if (entity.getWorld().getName().equals(player.getWorld().getName())
										&& closestEntity.getWorld().getName().equals(player.getWorld().getName())
										&& entity.getLocation().distance(player.getLocation()) < closestEntity
												.getLocation().distance(player.getLocation())) {
									closestEntity = entity;
								}
							}
							if (closestEntity != null) {
								player.setCompassTarget(closestEntity.getLocation());
							}
						}
						// The distance readout is sent only while the player holds the configured
						// detector slot.
						if (player.getInventory().getHeldItemSlot() != gameArena.getEnemyDetectorSlot()
								|| player.getCompassTarget() == null) {
							continue;
						}
						int compassXCoordinate = player.getCompassTarget().getBlockX();
						int compassYCoordinate = player.getCompassTarget().getBlockY();
						int compassZCoordinate = player.getCompassTarget().getBlockZ();
						int xCoordinate = player.getLocation().getBlockX();
						int yCoordinate = player.getLocation().getBlockY();
						int zCoordinate = player.getLocation().getBlockZ();
						// Per-axis absolute block distance. Example: target x=10 and player x=-3
						// give 13.
						int xCoordinateDifference = compassXCoordinate > xCoordinate ? compassXCoordinate - xCoordinate
								: xCoordinate - compassXCoordinate;
						int yCoordinateDifference = compassYCoordinate > yCoordinate ? compassYCoordinate - yCoordinate
								: yCoordinate - compassYCoordinate;
						int zCoordinateDifference = compassZCoordinate > zCoordinate ? compassZCoordinate - zCoordinate
								: zCoordinate - compassZCoordinate;
						// The three placeholders in the configured message are replaced with the
						// axis distances.
						actionBar.setMessage(Main.getInstance().getConfiguration().getMessage("EnemyDetectorActionBar")
								.replace("%xCoordinateDifference%", String.valueOf(xCoordinateDifference))
								.replace("%yCoordinateDifference%", String.valueOf(yCoordinateDifference))
								.replace("%zCoordinateDifference%", String.valueOf(zCoordinateDifference)));
						actionBar.send(player);
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 100, 20);
		// Starts after 50 ticks and repeats every 50 ticks.
		new BukkitRunnable() {

			public void run() {
				// Removals are collected and applied after the loop, because removing from
				// gameEntities during its entrySet iteration would throw
				// ConcurrentModificationException.
				List<GameEntity> entitiesToRemove = new ArrayList<GameEntity>();
				for (Map.Entry<Entity, GameEntity> entry : gameEntities.entrySet()) {
					Entity entityObject = entry.getKey();
					GameEntity gameEntity = entry.getValue();
					if (!entityObject.isValid()) {
						entitiesToRemove.add(gameEntity);
						continue;
					}
					double entitySpeed = gameEntity.getEntitySpeed();
					Player player = gameEntity.getTargetPlayer();
					// An entity without a target gets the nearest eligible player, and that player
					// is stored so later runs reuse it.
					if (player == null) {
						player = getNearbyPlayer(entityObject);
						gameEntity.setTargetPlayer(player);
					}
					// Without a location, this entity is neither retargeted nor navigated on this
					// run.
					Location nextLocation = gameEntity.getLocation();
					if (nextLocation == null) {
						continue;
					}
					if (entityObject instanceof Creature && player != null) {
						((Creature) entityObject).setTarget(player);
					}
					try {
						Object entityNavigation = gameEntity.getEntityNavigation();
						// The result of navigateToLocation, when non-null, is handed to
						// navigateToPath with 1.0. Navigation speed is then fixed at 1.0, and the
						// stored entitySpeed is written to the movement-speed attribute only when
						// applyAttributes returns true.
						Object entityPath = navigateToLocation.invoke(entityNavigation, nextLocation.getX(),
								nextLocation.getY(), nextLocation.getZ());
						if (entityPath != null) {
							navigateToPath.invoke(entityNavigation, entityPath, 1.0D);
						}
						setSpeed.invoke(entityNavigation, 1.0D);
						if (!gameEntity.applyAttributes()) {
							continue;
						}
						setValue.invoke(getAttributeInstance.invoke(gameEntity.getEntityInsentient(), movementSpeed), entitySpeed);
					} catch (Exception exception) {
						exception.printStackTrace();
						// A reflection failure skips only this entity; the rest of the map is
						// still processed.
						continue;
					}
				}
				// Each invalid entity is dropped from gameEntities and from its arena's list, and
				// the arena key is removed once the list empties.
				for (GameEntity gameEntity : entitiesToRemove) {
					gameEntities.remove(gameEntity.getEntity());
					if (!arenaEntities.containsKey(gameEntity.getGameArena())) {
						continue;
					}
					List<Entity> entitiesList = arenaEntities.get(gameEntity.getGameArena());
					if (entitiesList.contains(gameEntity.getEntity())) {
						entitiesList.remove(gameEntity.getEntity());
					}
					if (entitiesList.isEmpty()) {
						arenaEntities.remove(gameEntity.getGameArena());
					} else {
						arenaEntities.put(gameEntity.getGameArena(), entitiesList);
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 50, 50);
	}

	/**
	 * The teleport runs later on the scheduler, after the configured DelayedTeleportTicks.
	 */
	public static void teleport(final Entity entity, final Location location) {
		new BukkitRunnable() {

			public void run() {
				entity.teleport(location, PlayerTeleportEvent.TeleportCause.PLUGIN);
			}
		}.runTaskLater(Main.getInstance(), Main.getInstance().getConfiguration().getInteger("DelayedTeleportTicks"));
	}

	/**
	 * Only retargets an entity that is already registered. A null target is ignored, and an
	 * unknown entity stays unregistered.
	 */
	public static void walk(Entity entity, Player targetPlayer) {
		if (targetPlayer != null && gameEntities.containsKey(entity)) {
			gameEntities.get(entity).setTargetPlayer(targetPlayer);
		}
	}

	/**
	 * A known entity gets its target and speed updated, while its arena and list entry stay
	 * unchanged. A new entity has its handle cast to EntityInsentient, and its navigation is
	 * cached in a GameEntity with range Double.MAX_VALUE. If the cast or a call fails, it returns
	 * before the arena list is touched.
	 */
	public static void walk(GameArena gameArena, Entity entity, Player targetPlayer, double entitySpeed) {
		if (targetPlayer != null) {
			if (gameEntities.containsKey(entity)) {
				gameEntities.get(entity).setTargetPlayer(targetPlayer).setEntitySpeed(entitySpeed);
			} else {
				try {
					Object entityInsentientObject = entityInsentient.cast(getEntityHandle.invoke(entity));
					Object entityNavigation = getNavigation.invoke(entityInsentientObject);
					gameEntities.put(entity,
							new GameEntity(entity, entityNavigation, entityInsentientObject, gameArena)
									.setTargetPlayer(targetPlayer).setEntitySpeed(entitySpeed)
									.setEntityRange(Double.MAX_VALUE));
				} catch (Exception exception) {
					exception.printStackTrace();
					return;
				}
				// Reuses the arena's existing list when there is one, so entities accumulate per
				// arena.
				List<Entity> arenaEntityList = new ArrayList<Entity>();
				if (arenaEntities.containsKey(gameArena)) {
					arenaEntityList = arenaEntities.get(gameArena);
				}
				arenaEntityList.add(entity);
				arenaEntities.put(gameArena, arenaEntityList);
			}
		}
	}

	/**
	 * Returns player as the new target only when that player is alive, not revived, and the
	 * entity is tracked; otherwise returns null and leaves the target unchanged.
	 */
	public static Player changeTarget(Entity entity, Player player) {
		// The arena is looked up from the player, not the entity. A player outside every arena
		// yields null immediately.
		GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(player);
		if (gameArena == null) {
			return null;
		}
		Player targetPlayer = null;
		if (!gameArena.isRevivedPlayer(player) && gameArena.isAlive(player)) {
			targetPlayer = player;
		}
		if (targetPlayer == null || !gameEntities.containsKey(entity)) {
			return null;
		}
		gameEntities.get(entity).setTargetPlayer(targetPlayer);
		return targetPlayer;
	}

	/**
	 * Returns the closest player in the entity's arena who is alive and not revived, or null if
	 * the entity has no arena or no player qualifies. Each candidate's own arena is looked up
	 * again, and a null result skips that player.
	 */
	public static Player getNearbyPlayer(Entity entity) {
		Player player = null;
		GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(entity);
		if (gameArena != null) {
			for (Player nearbyPlayer : gameArena.getPlayers()) {
				GameArena nearbyGameArena = Main.getInstance().getConfiguration().getGameArena(nearbyPlayer);
				if (nearbyGameArena == null || !nearbyGameArena.isAlive(nearbyPlayer)
						|| nearbyGameArena.isRevivedPlayer(nearbyPlayer)) {
					continue;
				}
				if (player == null) {
					player = nearbyPlayer;
				} else if (nearbyPlayer.getLocation().distance(entity.getLocation()) < player.getLocation()
						.distance(entity.getLocation())) {
					player = nearbyPlayer;
				}
			}
		}
		return player;
	}

	/**
	 * Scans a box extending nearbyRadius in each axis around location. Any entity carrying
	 * "Zombies" metadata makes the result true, and the loop keeps scanning after a hit.
	 */
	public static boolean isNearbyEnemy(Location location, int nearbyRadius) {
		boolean enemyFound = false;
		Collection<Entity> nearbyEntities = location.getWorld().getNearbyEntities(location, nearbyRadius, nearbyRadius,
				nearbyRadius);
		for (Entity entity : nearbyEntities) {
			if (entity.hasMetadata("Zombies")) {
				enemyFound = true;
			}
		}
		return enemyFound;
	}
}
