/*
 * Runs guns for players inside a zombie arena: a right click fires the held weapon, and a left
 * click reloads it. Per-player state is kept in maps keyed by weapon name: reserve ammo, running
 * reloads and fire-rate cooldowns. Two repeating tasks started by the constructor drive the
 * reloads and cooldowns. The item stack's amount is the loaded clip, the XP level shows reserve
 * ammo, and the XP bar shows readiness. Most weapons trace rays and hit at once. The rocket
 * launcher fires a fireball: its explosion damage is cancelled, and its damage is dealt in the
 * projectile-hit handler instead. loadWeaponAmmo must run for a weapon before it can fire, because
 * missing ammo reads as zero.
 */
package Handlers;

import ActionBarAPI.ActionBar;

import ParticleAPI.EnumParticle;
import ParticleAPI.Particle;

import Perks.PerkType;

import Powerups.PowerupType;

import Utils.LocationUtils;

import Weapons.Weapon;
import Weapons.WeaponAmmo;
import Weapons.WeaponBlocks;
import Weapons.WeaponFireRate;
import Weapons.WeaponReload;

import Zombies.GameArena;
import Zombies.Main;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Explosive;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Registered as a Bukkit listener; one instance holds all weapon state for every player.
 */
public class WeaponHandler implements Listener {

	/**
	 * Active reloads per player, keyed by weapon name, so two copies of the same weapon share one
	 * entry.
	 */
	private Map<Player, Map<String, WeaponReload>> reloadingWeapon = new HashMap<Player, Map<String, WeaponReload>>();
	/**
	 * Active fire-rate cooldowns per player, keyed by weapon name; an entry's presence alone
	 * blocks firing that weapon.
	 */
	private Map<Player, Map<String, WeaponFireRate>> fireRateCooldown = new HashMap<Player, Map<String, WeaponFireRate>>();
	/**
	 * Reserve ammo per player and weapon name; package-private, unlike the other maps.
	 */
	Map<Player, Map<String, WeaponAmmo>> weaponAmmo = new HashMap<Player, Map<String, WeaponAmmo>>();
	/**
	 * Inventory slots registered as weapon slots per player; the list may hold duplicates because
	 * addWeaponSlot does not check.
	 */
	private Map<Player, List<Integer>> weaponSlots = new HashMap<Player, List<Integer>>();

	public WeaponHandler() {
		// Reload driver: on each run, every reload entry lowers the durability of its weapon's
		// stack, and once the deadline passes it refills the stack amount to a full clip.
		new BukkitRunnable() {
			ActionBar actionBar = new ActionBar();

			@Override
			public void run() {
				// Iterates over copies of the key sets because entries are removed from the inner
				// map inside the loop.
				List<Player> players = new ArrayList<Player>();
				players.addAll(reloadingWeapon.keySet());
				if (players.size() > 0) {
					for (int i = 0; i < players.size(); i++) {
						Player player = players.get(i);
						Map<String, WeaponReload> weaponReload = reloadingWeapon.get(player);
						List<String> keys = new ArrayList<String>();
						keys.addAll(weaponReload.keySet());
						for (int ii = 0; ii < keys.size(); ii++) {
							String key = keys.get(ii);
							WeaponReload weaponReloading = weaponReload.get(key);
							Weapon weapon = weaponReloading.getWeapon();
							int step = weaponReloading.getDurability();
							ItemStack itemStack = player.getInventory().getItem(weaponReloading.getWeaponSlot());
							// If the slot no longer holds the exact stack saved on the entry
							// (swapped, moved or changed elsewhere), the reload is dropped without
							// refilling.
							if (weaponReloading.getSavedItemStack().equals(itemStack)) {
								// Durability falls by the step from reload(), roughly
								// maxDurability / (20 × reload seconds) per run, and is clamped at
								// 0.
								int durability = itemStack.getDurability() - step;
								if (durability < 0)
									durability = 0;
								// Deadline reached: the entry is removed, the amount is set to the
								// normal or ultimate clip size, and durability is reset to 0.
								if (System.currentTimeMillis() >= weaponReloading.getTime()) {
									weaponReload.remove(key);
									reloadingWeapon.put(player, weaponReload);
									if (weapon.isUltimate()) {
										itemStack.setAmount(weapon.getUltimateClipAmmo());
									} else {
										itemStack.setAmount(weapon.getClipAmmo());
									}
									durability = 0;
								}
								itemStack.setDurability((short) durability);
								// Saves the modified stack so that the equality check on the next
								// run matches this stack instead of cancelling the reload.
								weaponReloading.setSavedItemStack(itemStack);

								player.getInventory().setItem(weaponReloading.getWeaponSlot(), itemStack);
								actionBar.setMessage(Main.getInstance().getConfiguration().getMessage("WeaponReloadInformation"));
								actionBar.send(player);
							} else {
								weaponReload.remove(key);
								reloadingWeapon.put(player, weaponReload);
							}
						}
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 0);
		// Cooldown driver: while a fire-rate entry is pending, it fills the XP bar for the held
		// slot, then removes the entry once its deadline passes.
		new BukkitRunnable() {
			@Override
			public void run() {
				List<Player> players = new ArrayList<Player>();
				players.addAll(fireRateCooldown.keySet());
				if (players.size() > 0) {
					for (int i = 0; i < players.size(); i++) {
						Player player = players.get(i);
						Map<String, WeaponFireRate> weaponFireRate = fireRateCooldown.get(player);
						List<String> keys = new ArrayList<String>();
						keys.addAll(weaponFireRate.keySet());
						for (int ii = 0; ii < keys.size(); ii++) {
							String key = keys.get(ii);
							WeaponFireRate weaponFireRating = weaponFireRate.get(key);
							Weapon weapon = weaponFireRating.getWeapon();
							ItemStack itemStack = player.getInventory().getItem(weaponFireRating.getWeaponSlot());
							// A different item in the tracked slot ends the cooldown early.
							if (weaponFireRating.getItemStack().equals(itemStack)) {
								if (System.currentTimeMillis() >= weaponFireRating.getTime()) {
									// The bar is only touched when the cooldown's slot is the one
									// held, so another weapon's bar is not overwritten.
									if (weaponFireRating.getWeaponSlot() == player.getInventory().getHeldItemSlot())
										player.setExp(1);
									weaponFireRate.remove(key);
									fireRateCooldown.put(player, weaponFireRate);
								} else {
									// Bar = 1 − timeLeft / (fireRate × 1000). Example: fireRate
									// 0.5 s with 250 ms left gives 0.5/250 = 0.002, then 1/0.002 =
									// 500, 500/1000 = 0.5, and a bar of 0.5.
									long timeLeft = weaponFireRating.getTime() - System.currentTimeMillis();
									if (weaponFireRating.getWeaponSlot() == player.getInventory().getHeldItemSlot())
										player.setExp(1.0F - 1.0F / ((float) (weapon.isUltimate() ? weapon.getUltimateFireRate() : weapon.getFireRate()) / timeLeft) / 1000.0F);
								}
							} else {
								weaponFireRate.remove(key);
								fireRateCooldown.put(player, weaponFireRate);
							}
						}
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 0L, 0L);
	}

	/**
	 * Cancels entity damage from explosives tagged WeaponExplosion, such as the rocket fireballs
	 * from shoot(); rocketImpact deals the rocket's damage instead.
	 */
	@EventHandler
	public void damageExplosion(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Explosive) {
			if (e.getDamager().hasMetadata("WeaponExplosion")) {
				e.setCancelled(true);
			}
		}
	}

	/**
	 * Applies rocket damage where a tagged projectile lands, to every entity with Zombies metadata
	 * within 2.5 blocks on each axis of the impact point.
	 */
	@EventHandler
	public void rocketImpact(ProjectileHitEvent e) {
		ProjectileSource source = e.getEntity().getShooter();
		if (source != null) {
			// Only projectiles fired from a weapon carry their damage.
			if (source instanceof Player && e.getEntity().hasMetadata("WeaponDamage")) {
				Player player = (Player) source;

				double damage = 0;
				boolean gotEntity = false;

				List<Entity> entityHit = new ArrayList<Entity>();
				for (Entity entity : e.getEntity().getWorld().getNearbyEntities(e.getEntity().getLocation(), 2.5, 2.5, 2.5)) {
					if (entity.hasMetadata("Zombies")) {
						// Reads the damage stored on the projectile by shoot() and raises it by
						// 25% with QUICK_FIRE, e.g. 8 becomes 10.
						damage = e.getEntity().getMetadata("WeaponDamage").get(0).asDouble();
						if (Main.getInstance().getPerkHandler().hasPerk(player, PerkType.QUICK_FIRE)) {
							damage *= 1.25D;
						}
						entityHit.add(entity);
						gotEntity = true;
					}
				}
				if (gotEntity != false) {
					if (!entityHit.isEmpty()) {
						// Gold is based on the first entity hit only: its Zombies metadata value ÷
						// max health × damage, rounded and clamped to int range. Example: 10 / 20
						// × 8 = 4 gold.
						int addGold = (int) Math.max(Math.min(Integer.MAX_VALUE,
								Math.round(((Creature) entityHit.get(0)).getMetadata("Zombies").get(0).asDouble() / ((Creature) entityHit.get(0)).getMaxHealth() * damage)),
								Integer.MIN_VALUE);
						GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(player);
						// With INSTA_KILL active, the arena's Gold.InstaKill setting replaces the
						// computed gold.
						if (gameArena != null)
							gameArena.addGold(player, Main.getInstance().getPowerupHandler().isActive(gameArena, PowerupType.INSTA_KILL)
									? gameArena.getFileConfiguration().getInt("Gold.InstaKill") : addGold);

						for (int i = 0; i < entityHit.size(); i++) {
							Entity entity = entityHit.get(i);
							// INSTA_KILL deals a flat 500 to each entity; otherwise each entity
							// takes the full damage.
							if (Main.getInstance().getPowerupHandler().isActive(gameArena, PowerupType.INSTA_KILL)) {
								((Creature) entity).damage(500d, player);
							} else {
								((Creature) entity).damage(damage, player);
							}
							// Zeroes vertical velocity so the hit does not knock targets into the
							// air.
							entity.setVelocity(entity.getVelocity().setY(0));
						}
					}
				}
			}
		}
	}

	/**
	 * Refreshes the XP HUD when the player changes hotbar slot: level shows reserve ammo, and the
	 * bar is full or empty by ammo unless a cooldown task is drawing it.
	 */
	@EventHandler
	public void switchWeapons(PlayerItemHeldEvent e) {
		Player player = e.getPlayer();
		// Players outside any arena, or not counted by the arena's hasPlayer, keep their HUD
		// untouched.
		if (Main.getInstance().getConfiguration().getGameArena(player) == null)
			return;
		if (Main.getInstance().getConfiguration().getGameArena(player).hasPlayer(player)) {

			int newSlot = e.getNewSlot();
			ItemStack itemInHand = player.getInventory().getItem(newSlot);
			if (itemInHand != null) {
				Weapon weapon = Weapon.getWeapon(itemInHand);
				if (weapon != null) {
					// getWeaponAmmo returns 0 for a weapon without an ammo entry, so such a weapon
					// shows an empty HUD.
					player.setLevel(getWeaponAmmo(player, weapon));
					if (!isFireRateWeaponSlot(player, weapon)) {
						if (isOutOfAmmo(player, weapon))
							player.setExp(0);
						else
							player.setExp(1);
					}
				} else {
					player.setExp(0);
					player.setLevel(0);
				}
			} else {
				player.setExp(0);
				player.setLevel(0);
			}
		}
	}

	/**
	 * Runs at HIGHEST priority so that it sees whether earlier listeners denied item use, and it
	 * stops if they did.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void clickWeapon(PlayerInteractEvent e) {
		if (e.useItemInHand() == Event.Result.DENY)
			return;
		Player player = e.getPlayer();
		if (Main.getInstance().getConfiguration().getGameArena(player) == null)
			return;
		if (Main.getInstance().getConfiguration().getGameArena(player).hasPlayer(player)) {
			ItemStack itemStack = e.getItem();
			if (itemStack == null)
				return;
			Weapon weapon = Weapon.getWeapon(itemStack);
			if (weapon == null)
				return;

			// A right click fires only when the weapon is neither reloading nor cooling down and
			// has reserve ammo; otherwise it is ignored or the OutOfAmmo message is sent.
			if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (!isReloading(player, weapon)) {
					if (!isFireRate(player, weapon)) {
						if (isOutOfAmmo(player, weapon))
							player.sendMessage(Main.getInstance().getConfiguration().getMessage("OutOfAmmo"));
						else {
							shoot(player, itemStack, weapon);
						}
					}
				}
			}
			// A left click starts a manual reload; reload() itself ignores a clip that is already
			// full.
			if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (!isReloading(player, weapon)) {
					if (isOutOfAmmo(player, weapon))
						player.sendMessage(Main.getInstance().getConfiguration().getMessage("OutOfAmmo"));
					else
						reload(player, itemStack, weapon);
				}
			}
		}
	}

	/**
	 * Unlike isFireRate, true only when the cooldown entry belongs to the slot currently held.
	 */
	private boolean isFireRateWeaponSlot(Player player, Weapon weapon) {
		if (this.fireRateCooldown.containsKey(player)) {
			if (this.fireRateCooldown.get(player).containsKey(weapon.getWeaponName())) {
				if (this.fireRateCooldown.get(player).get(weapon.getWeaponName()).getWeaponSlot() == player.getInventory().getHeldItemSlot()) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isFireRate(Player player, Weapon weapon) {
		if (this.fireRateCooldown.containsKey(player)) {
			if (this.fireRateCooldown.get(player).containsKey(weapon.getWeaponName())) {
				return true;
			}
		}
		return false;
	}

	private boolean isReloading(Player player, Weapon weapon) {
		if (this.reloadingWeapon.containsKey(player)) {
			if (this.reloadingWeapon.get(player).containsKey(weapon.getWeaponName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Zero reserve ammo, including a weapon with no ammo entry, counts as out of ammo.
	 */
	private boolean isOutOfAmmo(Player player, Weapon weapon) {
		if (getWeaponAmmo(player, weapon) == 0) {
			return true;
		}
		return false;
	}

	public int getWeaponAmmo(Player player, Weapon weapon) {
		if (this.weaponAmmo.containsKey(player)) {
			if (this.weaponAmmo.get(player).containsKey(weapon.getWeaponName())) {
				return this.weaponAmmo.get(player).get(weapon.getWeaponName()).getAmmo();
			}
		}
		return 0;
	}

	/**
	 * Stores the new ammo count and, when the held item is this same weapon, updates the HUD level
	 * and bar. It relies on loadWeaponAmmo having created this weapon's entry.
	 */
	private void setWeaponAmmo(Player player, Weapon weapon, int ammos) {
		if (this.weaponAmmo.containsKey(player)) {
			int slotHeld = player.getInventory().getHeldItemSlot();
			ItemStack itemstack = player.getInventory().getItem(slotHeld);
			// The HUD is only changed for the held weapon, so firing from another slot never
			// alters the displayed ammo.
			if ((itemstack != null) && (itemstack.hasItemMeta())) {
				Weapon weaponHeld = Weapon.getWeapon(itemstack);
				if (weaponHeld != null) {
					if (weapon.getWeaponName().equals(weaponHeld.getWeaponName())) {
						player.setLevel(ammos);
						if (!isFireRateWeaponSlot(player, weapon))
							if (isOutOfAmmo(player, weapon))
								player.setExp(0);
							else
								player.setExp(1);
					}
				}
			}
			this.weaponAmmo.get(player).get(weapon.getWeaponName()).setAmmo(ammos);
		}
	}

	/**
	 * Fires one round: reserve ammo and clip both drop by one, then either a fireball or hit-scan
	 * rays are used, and a fire-rate cooldown starts. Returns false when nothing was fired.
	 */
	private boolean shoot(Player player, ItemStack itemStack, Weapon weapon) {
		if (Main.getInstance().getConfiguration().getGameArena(player) == null)
			return false;
		// Players that the arena's isRevivedPlayer reports cannot fire.
		if (Main.getInstance().getConfiguration().getGameArena(player).isRevivedPlayer(player))
			return false;
		if (itemStack.getAmount() >= 1) {
			int ammo = getWeaponAmmo(player, weapon);
			ammo -= 1;
			setWeaponAmmo(player, weapon, ammo);

			// The last round in the clip starts an automatic reload when reserves remain; with no
			// reserves, the stack stays at one and the player cannot fire.
			if (itemStack.getAmount() == 1) {
				if (!isOutOfAmmo(player, weapon)) {
					reload(player, itemStack, weapon);
				}
			}
			// removeShot never lowers the amount below one, so the last shot leaves a one-item
			// stack that the reload task then refills.
			player.getInventory().setItem(player.getInventory().getHeldItemSlot(), removeShot(itemStack));

			Particle particle = new Particle();
			player.playSound(player.getLocation(), Sound.valueOf(weapon.getShootSound()), 1f, 4f);
			// The rocket launcher is matched by comparing names with the configured RocketLauncher
			// weapon; other special weapons are matched the same way below.
			if (weapon.getWeaponName().equals(Main.getInstance().getConfiguration().getWeapon("RocketLauncher").getWeaponName())) {
				Fireball fireball = player.launchProjectile(Fireball.class);
				if (weapon.isUltimate()) {
					// Tags the fireball with its damage, the WeaponExplosion marker and the arena
					// name; rocketImpact and damageExplosion read these tags.
					fireball.setMetadata("WeaponDamage", new FixedMetadataValue(Main.getInstance(), weapon.getUltimateDamage()));
				} else {
					fireball.setMetadata("WeaponDamage", new FixedMetadataValue(Main.getInstance(), weapon.getDamage()));
				}
				fireball.setMetadata("WeaponExplosion", new FixedMetadataValue(Main.getInstance(), ""));
				GameArena ga = Main.getInstance().getConfiguration().getGameArena(player);
				if (ga != null) {
					fireball.setMetadata("Arena", new FixedMetadataValue(Main.getInstance(), ga.getName()));
				}

				fireball.setBounce(false);
				fireball.setIsIncendiary(false);
				// Yield 2 with no fire; the explosion's entity damage is cancelled by
				// damageExplosion.
				fireball.setYield(2f);
				Vector vector = player.getEyeLocation().getDirection();
				fireball.setDirection(new Vector(vector.getX(), vector.getY(), vector.getZ()));
			} else {

				List<Location> from = new ArrayList<Location>();
				List<Location> to = new ArrayList<Location>();

				boolean shotgun = false;
				boolean elderGun = false;
				boolean blowDart = false;
				boolean sniper = false;
				if (weapon.getWeaponName().equals(Main.getInstance().getConfiguration().getWeapon("Shotgun").getWeaponName())) {
					shotgun = true;
				}
				if (weapon.getWeaponName().equals(Main.getInstance().getConfiguration().getWeapon("ElderGun").getWeaponName())) {
					elderGun = true;
				}
				if (weapon.getWeaponName().equals(Main.getInstance().getConfiguration().getWeapon("BlowDart").getWeaponName())) {
					blowDart = true;
				}
				if (weapon.getWeaponName().equals(Main.getInstance().getConfiguration().getWeapon("Sniper").getWeaponName())) {
					sniper = true;
				}

				if (shotgun) {
					// Shotgun: eight rays, each offsetting the look direction by a random value in
					// [-0.25, 0.25) on every axis, then scaling by 50 to get an end point.
					for (int i = 1; i <= 8; i++) {
						double random1 = ThreadLocalRandom.current().nextDouble(-0.25, 0.25);
						double random2 = ThreadLocalRandom.current().nextDouble(-0.25, 0.25);
						double random3 = ThreadLocalRandom.current().nextDouble(-0.25, 0.25);
						from.add(player.getEyeLocation());
						to.add(player.getEyeLocation().clone().add(
								player.getEyeLocation().clone().getDirection().add(new Vector(random1, random2, random3)).multiply(50)));
					}
				} else {
					// Every other weapon uses a single ray 50 units along the look direction.
					Location fromLoc = player.getEyeLocation();
					Location toLoc = fromLoc.clone().add(player.getEyeLocation().getDirection().multiply(50));
					from.add(fromLoc);
					to.add(toLoc);
				}

				List<Vector> vectors = new ArrayList<Vector>();

				int i = 0;
				// Pairs each start location with its end by index, so from and to must stay the
				// same length.
				for (Location loc : from) {
					vectors.add(LocationUtils.getVector(loc, to.get(i)));
					i++;
				}

				double dis = 50;
				double amount = 0.02;
				// count starts at the number of rays and drops once for each sample point that
				// hits; at zero the march stops. A single-ray weapon therefore stops at its first
				// hit.
				int count = vectors.size();
				Map<Entity, Double> damageEntity = new HashMap<Entity, Double>();

				// Step along every shot ray until a ray reaches a blocking block or all rays have hit
				for (double l = 0.0D; l <= dis; l += amount) {
					int i2 = 0;
					for (Vector v : vectors) {
						// Sample point = ray start + direction × l, with l going from 0 to 50 in
						// steps of 0.02, i.e. 2501 samples per ray at most.
						Location l2 = from.get(i2).clone().add(v.clone().multiply(l));

						i2++;

						if (WeaponBlocks.isBlock(l2)) {
							String ps = weapon.getParticle();
							if (ps != null) {
								// A particle is drawn at every sample unless the weapon's particle
								// name is null or the literal text "null".
								if ((!ps.equals("null")) && (Main.getInstance().getConfiguration().getGameArena(player) != null))
									particle.sendParticle(Main.getInstance().getConfiguration().getGameArena(player).getDisplayedPlayers(),
											EnumParticle.valueOf(ps), true, (float) l2.getX(), (float) l2.getY(), (float) l2.getZ(), 0.0F, 0.0F,
											0.0F, 0.0F, 1, new int[0]);
							}
							// The hit radius is 1 block on each axis for the shotgun and 0.2 for
							// other weapons.
							Collection<Entity> nearby = l2.getWorld().getNearbyEntities(l2, shotgun ? 1 : 0.2, shotgun ? 1 : 0.2, shotgun ? 1 : 0.2);
							boolean gotEntity = false;
							for (Entity e : nearby) {
								// This reduces to !gotEntity || elderGun || sniper: most weapons
								// hit at most one zombie per sample point, while the elder gun and
								// the sniper hit every zombie in range.
								if ((((!gotEntity) && (!shotgun)) || ((!gotEntity) && (blowDart)) || elderGun || ((!gotEntity) && (shotgun)) || sniper)) {
									if ((e instanceof Creature)) {
										if (e.hasMetadata("Zombies")) {
											player.playSound(player.getEyeLocation(), Sound.valueOf(weapon.getHitSound()), 1f, 2f);

											if (elderGun) {
												// Elder gun effect: an invisible guardian rides the
												// player and targets an invisible marker armor stand
												// spawned at the victim. The victim gets heavy
												// slowness for 40 ticks, and both helpers are
												// removed after 30 ticks.
												Guardian guardian = player.getWorld().spawn(player.getLocation(), Guardian.class);
												guardian.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 100, 10, true, false));
												player.setPassenger(guardian);
												((Creature) e).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, 10, true, false));

												final ArmorStand armorStand = guardian.getWorld().spawn(e.getLocation(), ArmorStand.class);
												armorStand.setVisible(false);
												armorStand.setMarker(true);
												guardian.setTarget(armorStand);

												new BukkitRunnable() {
													@Override
													public void run() {
														armorStand.remove();
														guardian.remove();
													}
												}.runTaskLater(Main.getInstance(), 30);
											}

											if (blowDart) {
												((Creature) e).addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100, 0, true, false));
												((Creature) e).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1, true, false));
											}
											double addGold = 0;
											double damage = 0;
											if (weapon.isUltimate()) {
												damage = weapon.getUltimateDamage();
											} else {
												damage = weapon.getDamage();
											}

											if (Main.getInstance().getPerkHandler().hasPerk(player, PerkType.QUICK_FIRE)) {
												damage *= 1.25D;
											}

											// Sniper: a target closer than damage − 5 blocks takes
											// damage equal to its distance. Example: damage 20 at
											// 8 blocks gives 8 < 15, so 8 damage, or 10 with
											// QUICK_FIRE applied again.
											if (sniper) {
												if (e.getLocation().distance(player.getLocation()) < damage - 5) {
													damage = e.getLocation().distance(player.getLocation());
													if (Main.getInstance().getPerkHandler().hasPerk(player, PerkType.QUICK_FIRE)) {
														damage *= 1.25D;
													}
												}
											}

											// Gold = Zombies metadata ÷ max health × damage, with
											// damage halved for the sniper unless INSTA_KILL is
											// active. Example: sniper damage 20, metadata 10, max
											// health 20 gives 10/20 × 10 = 5.
											addGold = (int) Math.max(Math.min(Integer.MAX_VALUE, Math.round(e.getMetadata("Zombies").get(0).asDouble()
													/ ((Creature) e).getMaxHealth()
													* (Main.getInstance().getPowerupHandler().isActive(Main.getInstance().getConfiguration().getGameArena(player),
															PowerupType.INSTA_KILL) ? damage : (sniper ? damage / 2 : damage)))), Integer.MIN_VALUE);

											// Non-shotgun hits and shotgun pellets without
											// INSTA_KILL pay gold per hit here; a shotgun under
											// INSTA_KILL pays once after the march instead.
											if (Main.getInstance().getConfiguration().getGameArena(player) != null) {
												if ((!shotgun) || (Main.getInstance().getPowerupHandler().isActive(
														Main.getInstance().getConfiguration().getGameArena(player), PowerupType.INSTA_KILL))) {
													if (!shotgun) {
														Main.getInstance().getConfiguration().getGameArena(player)
																.addGold(player,
																		Main.getInstance().getPowerupHandler()
																				.isActive(
																						Main.getInstance().getConfiguration()
																								.getGameArena(player),
																						PowerupType.INSTA_KILL)
																								? Main.getInstance().getConfiguration()
																										.getGameArena(player).getFileConfiguration()
																										.getInt("Gold.InstaKill")
																								: (int) addGold);
													}
												} else {
													Main.getInstance().getConfiguration().getGameArena(player)
															.addGold(player,
																	Main.getInstance().getPowerupHandler()
																			.isActive(Main.getInstance().getConfiguration().getGameArena(player),
																					PowerupType.INSTA_KILL)
																							? Main.getInstance().getConfiguration()
																									.getGameArena(player).getFileConfiguration()
																									.getInt("Gold.InstaKill")
																							: (int) addGold);

												}
											}

											if (Main.getInstance().getPerkHandler().hasPerk(player, PerkType.FLAME_BULLETS))
												e.setFireTicks(30);

											if (Main.getInstance().getPerkHandler().hasPerk(player, PerkType.FROZEN_BULLETS)) {
												((Creature) e).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 2, true, false));
											}
											// The flamethrower ignites targets for 60 ticks unless
											// they carry FireResistant metadata.
											if (weapon.getWeaponName().equals(Main.getInstance().getConfiguration().getWeapon("Flamethrower").getWeaponName())) {
												if (!e.hasMetadata("FireResistant")) {
													e.setFireTicks(60);
												}
											}
											// The zombie soaker deals an extra half of its damage
											// to FireResistant targets, added to the same
											// per-entity total.
											if (weapon.getWeaponName().equals(Main.getInstance().getConfiguration().getWeapon("ZombieSoaker").getWeaponName())) {
												if (e.hasMetadata("FireResistant")) {
													if (weapon.isUltimate()) {
														double damageSoFar = 0;
														if (damageEntity.containsKey(e))
															damageSoFar = damageEntity.get(e);
														damageEntity.put(e, damageSoFar + weapon.getUltimateDamage() / 2.0);
													} else {
														double damageSoFar = 0;
														if (damageEntity.containsKey(e))
															damageSoFar = damageEntity.get(e);
														damageEntity.put(e, damageSoFar + weapon.getDamage() / 2.0);
													}
												}
											}

											// Damage is summed per entity in damageEntity, with
											// 500 per hit under INSTA_KILL, so several pellets on
											// one zombie become one damage call after the march.
											if (Main.getInstance().getPowerupHandler().isActive(Main.getInstance().getConfiguration().getGameArena(player),
													PowerupType.INSTA_KILL)) {
												double damageSoFar = 0;
												if (damageEntity.containsKey(e))
													damageSoFar = damageEntity.get(e);
												damageEntity.put(e, damageSoFar + 500);
											} else {
												double damageSoFar = 0;
												if (damageEntity.containsKey(e))
													damageSoFar = damageEntity.get(e);
												damageEntity.put(e, damageSoFar + damage);
											}

											e.setVelocity(e.getVelocity().setY(0));

											gotEntity = true;
										}
									}
								}
							}
							// When every ray's hit budget is used up, setting l to dis ends the
							// outer loop.
							if ((gotEntity) && (--count <= 0)) {
								l = dis;
							}
						} else {
							// A sample for which WeaponBlocks.isBlock is false ends the march for
							// all rays, not just the current one.
							l = dis;
						}
					}
				}
				for (Map.Entry e : damageEntity.entrySet()) {
					Entity entity = (Entity) e.getKey();
					Double damage = (Double) e.getValue();
					((Creature) entity).damage(damage.doubleValue(), player);
				}
				// A shotgun blast that hit anything under INSTA_KILL pays Gold.InstaKill once, not
				// once per pellet.
				if ((!damageEntity.isEmpty()) && (shotgun) && (Main.getInstance().getPowerupHandler().isActive(Main.getInstance().getConfiguration().getGameArena(player),
						PowerupType.INSTA_KILL))) {
					GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(player);
					if (gameArena != null) {
						gameArena.addGold(player,
								Main.getInstance().getConfiguration().getGameArena(player).getFileConfiguration().getInt("Gold.InstaKill"));
					}
				}
			}
			// A cooldown starts only while reserves remain; with none left, the bar is emptied.
			if (!isOutOfAmmo(player, weapon))
				loadFireRate(player, itemStack, weapon);
			else {
				player.setExp(0);
			}

			return true;
		}

		return false;
	}

	/**
	 * Starts a reload for the held slot when the stack amount is below the clip size and no reload
	 * of this weapon is running. Returns true only when a reload was queued.
	 */
	private boolean reload(Player player, ItemStack itemStack, Weapon weapon) {
		if (itemStack.getAmount() < (weapon.isUltimate() ? weapon.getUltimateClipAmmo() : weapon.getClipAmmo())) {
			if (!isReloading(player, weapon)) {
				player.playSound(player.getEyeLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("WeaponReload")), 1f, 0.5f);
				Map<String, WeaponReload> weaponReload = new HashMap<String, WeaponReload>();
				if (this.reloadingWeapon.containsKey(player)) {
					weaponReload = this.reloadingWeapon.get(player);
				}
				WeaponReload weaponReloading = new WeaponReload();
				weaponReloading.setPlayer(player);
				weaponReloading.setWeapon(weapon);
				weaponReloading.setWeaponSlot(player.getInventory().getHeldItemSlot());
				// The durability step makes the bar empty in about the reload time at 20 runs per
				// second. Example: max durability 250 with a 2 s reload gives 250/40 = 6.25,
				// rounded to 6 per run.
				weaponReloading.setDurability(
						Math.round(itemStack.getType().getMaxDurability() / (10.0F * (float) (weapon.isUltimate() ? weapon.getUltimateReload() : weapon.getReload()) * 2.0F)));
				weaponReloading.setItemStack(itemStack);
				// The deadline is the reload time in seconds × 1000 ms, e.g. 1.5 s finishes 1500
				// ms from now.
				weaponReloading.setTime(System.currentTimeMillis()
						+ Math.round(1000.0D * (weapon.isUltimate() ? weapon.getUltimateReload() : weapon.getReload())));
				weaponReload.put(weapon.getWeaponName(), weaponReloading);
				this.reloadingWeapon.put(player, weaponReload);

				return true;
			}
		}

		return false;
	}

	/**
	 * Queues a cooldown for the held slot that lasts the weapon's fire rate in seconds; it does
	 * nothing if one is already pending for this weapon name.
	 */
	private boolean loadFireRate(Player player, ItemStack itemStack, Weapon weapon) {
		if (!isFireRate(player, weapon)) {
			Map<String, WeaponFireRate> weaponFireRate = new HashMap<String, WeaponFireRate>();
			if (this.fireRateCooldown.containsKey(player)) {
				weaponFireRate = this.fireRateCooldown.get(player);
			}
			WeaponFireRate weaponFireRating = new WeaponFireRate();
			weaponFireRating.setPlayer(player);
			weaponFireRating.setWeapon(weapon);
			weaponFireRating.setWeaponSlot(player.getInventory().getHeldItemSlot());
			weaponFireRating.setItemStack(itemStack);
			weaponFireRating.setTime(System.currentTimeMillis() + Math.round(1000.0D * (weapon.isUltimate() ? weapon.getUltimateFireRate() : weapon.getFireRate())));
			weaponFireRate.put(weapon.getWeaponName(), weaponFireRating);
			this.fireRateCooldown.put(player, weaponFireRate);

			return true;
		}
		return false;
	}

	/**
	 * Both branches return the same stack; only an amount above one is decremented in place.
	 */
	private ItemStack removeShot(ItemStack itemStack) {
		if (itemStack.getAmount() > 1) {
			itemStack.setAmount(itemStack.getAmount() - 1);
			return itemStack;
		}
		return itemStack;
	}

	/**
	 * Resets reserve ammo to the weapon's full normal or ultimate amount, replacing any earlier
	 * entry, then refreshes the HUD through setWeaponAmmo.
	 */
	public void loadWeaponAmmo(Player player, Weapon weapon) {
		Map<String, WeaponAmmo> newMap = new HashMap<String, WeaponAmmo>();
		if (this.weaponAmmo.containsKey(player)) {
			newMap = this.weaponAmmo.get(player);
		}
		newMap.put(weapon.getWeaponName(), new WeaponAmmo().setAmmo(weapon.isUltimate() ? weapon.getUltimateAmmo() : weapon.getAmmo()));
		this.weaponAmmo.put(player, newMap);
		setWeaponAmmo(player, weapon, weapon.isUltimate() ? weapon.getUltimateAmmo() : weapon.getAmmo());
	}

	/**
	 * Clears this weapon name's reload, cooldown and ammo state, so any other copy with the same
	 * name loses its state too. The HUD is reset only if the slot still holds that weapon.
	 */
	public void unloadWeapon(Player player, int slot, Weapon weapon) {
		if (weapon == null)
			return;
		if (this.reloadingWeapon.containsKey(player)) {
			if (this.reloadingWeapon.get(player).containsKey(weapon.getWeaponName())) {
				this.reloadingWeapon.get(player).remove(weapon.getWeaponName());
			}
		}
		if (this.fireRateCooldown.containsKey(player)) {
			if (this.fireRateCooldown.get(player).containsKey(weapon.getWeaponName())) {
				this.fireRateCooldown.get(player).remove(weapon.getWeaponName());
			}
		}
		if (this.weaponAmmo.containsKey(player)) {
			if (this.weaponAmmo.get(player).containsKey(weapon.getWeaponName())) {
				this.weaponAmmo.get(player).remove(weapon.getWeaponName());
			}
		}

		Weapon wep = Weapon.getWeapon(player.getInventory().getItem(slot));

		if (wep != null && weapon.getWeaponName().equals(wep.getWeaponName())) {
			player.setLevel(0);
			player.setExp(1f);
		}
	}

	/**
	 * Maps each registered slot to what Weapon.getWeapon returns for its current item; hasWeapon
	 * skips null values.
	 */
	public Map<Integer, Weapon> getWeapons(Player player) {
		Map<Integer, Weapon> slots = new HashMap<Integer, Weapon>();
		for (Integer slot : getWeaponSlots(player)) {
			int s = slot.intValue();
			slots.put(s, Weapon.getWeapon(player.getInventory().getItem(s)));
		}
		return slots;
	}

	public void addWeaponSlot(Player player, int slot) {
		List<Integer> slots = new ArrayList<Integer>();
		if (this.weaponSlots.containsKey(player)) {
			slots = this.weaponSlots.get(player);
		}
		// Duplicates are not checked, so adding a slot twice stores it twice.
		slots.add(Integer.valueOf(slot));
		this.weaponSlots.put(player, slots);
	}

	public void removeWeaponSlot(Player player, int slot) {
		if (this.weaponSlots.containsKey(player)) {
			List<Integer> slots = this.weaponSlots.get(player);
			// Integer.valueOf makes List.remove take an object rather than an index, so the slot
			// number is removed instead of the element at that position. Only the first occurrence
			// is removed.
			if (slots.contains(Integer.valueOf(slot))) {
				slots.remove(Integer.valueOf(slot));
			}
			this.weaponSlots.put(player, slots);
		}
	}

	public boolean hasWeapon(Player player, Weapon weapon) {
		if (weapon == null)
			return false;
		for (Weapon w : getWeapons(player).values())if ((w != null) && (w.getWeaponName().equals(weapon.getWeaponName())))
			return true;
		return false;
	}

	/**
	 * Returns the stored list itself when one exists, so changes by a caller alter this handler's
	 * state; for an unknown player, a new empty list is returned and not stored.
	 */
	public List<Integer> getWeaponSlots(Player player) {
		List<Integer> slots = new ArrayList<Integer>();
		if (this.weaponSlots.containsKey(player))
			slots = this.weaponSlots.get(player);
		return slots;
	}
}
