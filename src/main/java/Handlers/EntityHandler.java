package Handlers;

import Events.ArenaPlayerDeathEvent;

import Utils.EntityUtils;
import Utils.ItemStackUtils;

import Zombies.GameArena;
import Zombies.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Arena mobs: kills count down the round, a mob's lethal blow knocks a player down, bosses show
 * their health on the rider bar, and mobs keep to alive, standing players.
 */
public class EntityHandler implements Listener {

	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		LivingEntity entity = e.getEntity();
		if (!entity.hasMetadata("Arena"))
			return;
		// Arena mobs and their riders drop nothing.
		e.getDrops().clear();
		e.setDroppedExp(0);
		if (!entity.hasMetadata("Zombies"))
			return;
		// Riders (guardians, the boss health stand) go with their mob.
		Entity rider = entity.getPassenger();
		while (rider != null) {
			Entity next = rider.getPassenger();
			rider.remove();
			rider = next;
		}
		GameArena arena = Main.getInstance().getConfiguration().getGameArena(entity);
		if (arena == null || !arena.hasStarted() || arena.hasStopped())
			return;
		// Kill gold is already paid per hit, so the killer only gets the kill and a powerup chance.
		Player killer = entity.getKiller();
		if (killer != null && arena.hasPlayer(killer)) {
			arena.addKills(killer, 1);
			Main.getInstance().getPowerupHandler().spawnPowerup(killer, arena, entity.getLocation());
		}
		// Reaching 0 starts the next round.
		arena.setZombiesLeft(arena.getZombiesLeft() - 1);
	}

	@EventHandler(ignoreCancelled = true)
	public void onHit(EntityDamageByEntityEvent e) {
		Entity damager = getSource(e.getDamager());
		if (!(damager instanceof Player))
			return;
		Player player = (Player) damager;
		GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
		if (arena == null)
			return;
		// Arena players do not hurt each other.
		if (e.getEntity() instanceof Player) {
			e.setCancelled(true);
			return;
		}
		if (!e.getEntity().hasMetadata("Zombies") || e.getCause() != DamageCause.ENTITY_ATTACK)
			return;
		// Melee with an item tagged ItemDamage (the Knife) deals that damage and pays gold per hit
		// as WeaponHandler does: the mob's gold value times the share of its max health.
		ItemStack itemStack = player.getInventory().getItem(player.getInventory().getHeldItemSlot());
		String itemDamage = itemStack == null ? null : ItemStackUtils.getNBTString(itemStack, "ItemDamage");
		if (itemDamage == null)
			return;
		double damage = Double.valueOf(itemDamage);
		e.setDamage(damage);
		arena.addGold(player, (int) Math.round(e.getEntity().getMetadata("Zombies").get(0).asDouble()
				/ ((LivingEntity) e.getEntity()).getMaxHealth() * damage));
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onDamage(EntityDamageEvent e) {
		if (e.getEntity().hasMetadata("FireResistant") && (e.getCause() == DamageCause.FIRE
				|| e.getCause() == DamageCause.FIRE_TICK || e.getCause() == DamageCause.LAVA)) {
			e.setCancelled(true);
			return;
		}
		if (!(e.getEntity() instanceof Player))
			return;
		Player player = (Player) e.getEntity();
		GameArena arena = Main.getInstance().getConfiguration().getGameArena(player);
		if (arena == null)
			return;
		// Downed, dead and not yet playing players take no damage.
		if (arena.isDead(player) || arena.isRevivedPlayer(player)) {
			e.setCancelled(true);
			return;
		}
		if (player.getHealth() - e.getFinalDamage() > 0)
			return;
		// Nobody dies in an arena. Only a mob's blow knocks down: the revive needs its ZombieName.
		e.setCancelled(true);
		Entity killer = e instanceof EntityDamageByEntityEvent ? getSource(((EntityDamageByEntityEvent) e).getDamager()) : null;
		if (killer == null || !killer.hasMetadata("ZombieName"))
			return;
		Bukkit.getPluginManager().callEvent(new ArenaPlayerDeathEvent(player, killer, arena));
		arena.addRevivePlayer(player, killer);
		// Mobs after the downed player turn to the nearest standing one.
		for (Entity entity : player.getWorld().getEntities()) {
			if (entity instanceof Creature && entity.hasMetadata("Zombies") && player.equals(((Creature) entity).getTarget())) {
				Player target = EntityUtils.getNearbyPlayer(entity);
				((Creature) entity).setTarget(target);
				EntityUtils.walk(entity, target);
			}
		}
	}

	/**
	 * Redraws the 20-bar rider name of a boss one tick after it is hit, when its health is known.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onBossDamage(EntityDamageEvent e) {
		final Entity entity = e.getEntity();
		if (!entity.hasMetadata("Zombies") || entity.getPassenger() == null)
			return;
		new BukkitRunnable() {
			@Override
			public void run() {
				if (!entity.isValid())
					return;
				LivingEntity boss = (LivingEntity) entity;
				int bars = (int) Math.ceil(20 * boss.getHealth() / boss.getMaxHealth());
				String full = "||||||||||||||||||||";
				for (Entity rider = entity.getPassenger(); rider != null; rider = rider.getPassenger()) {
					if (rider instanceof ArmorStand)
						rider.setCustomName("\u00a78[\u00a7c" + full.substring(0, bars) + "\u00a77" + full.substring(bars) + "\u00a78]");
				}
			}
		}.runTaskLater(Main.getInstance(), 1L);
	}

	/**
	 * Mobs keep to alive, standing players of their arena: any other target is replaced by the
	 * nearest such player, or refused when there is none.
	 */
	@EventHandler
	public void onTarget(EntityTargetEvent e) {
		if (!e.getEntity().hasMetadata("Zombies"))
			return;
		if (e.getTarget() instanceof Player && EntityUtils.changeTarget(e.getEntity(), (Player) e.getTarget()) != null)
			return;
		Player target = EntityUtils.getNearbyPlayer(e.getEntity());
		if (target == null) {
			e.setCancelled(true);
			return;
		}
		e.setTarget(target);
		EntityUtils.walk(e.getEntity(), target);
	}

	/**
	 * Explosions of arena entities (rockets) do not break the arena.
	 */
	@EventHandler
	public void onExplode(EntityExplodeEvent e) {
		if (e.getEntity() != null && e.getEntity().hasMetadata("Arena"))
			e.blockList().clear();
	}

	/**
	 * A projectile stands for the entity that shot it.
	 */
	private Entity getSource(Entity damager) {
		if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity)
			return (Entity) ((Projectile) damager).getShooter();
		return damager;
	}
}
