/*
 * Shows a text bar to a player by sending them spawn packets for an invisible ender dragon,
 * reaching server internals through reflection. The constructor looks up each needed constructor,
 * method and field once, and only when the minor version is at most 8. setBossBar creates and
 * caches one dragon per player through getEnderDragon, changeText moves, renames and re-sends that
 * cached dragon, and removeBossBar sends a destroy packet and drops the dragon from the cache. The
 * dragon is placed 800 blocks up and 150 blocks out, in the sector getCardinalDirection picks from
 * the player's yaw.
 */
package BarAPI;

import Utils.Reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class DefaultDragonBar {

	private Constructor<?> constructSpawnEntityLiving;
	private Constructor<?> constructEntityDestroy;
	private Constructor<?> constructEnderDragon;

	private Class<?> entityClass;
	private Method setLocation;
	private Method setCustomName;
	private Method setHealth;
	private Method setInvisible;
	private Method getWorldHandle;
	private Method getPlayerHandle;
	private Field playerConnection;
	private Method sendPacket;

	/**
	 * One dragon object per player. A key here is what makes changeText and removeBossBar act, and
	 * only removeBossBar removes it.
	 */
	private Map<Player, Object> playerDragons = new HashMap<>();
	/**
	 * Takes the minor version from the Bukkit version string, e.g. "1.8.8-R0.1-SNAPSHOT" gives
	 * "1.8.8", then "1#8#8", then 8. Dots are swapped for '#' because split takes a regex, in
	 * which "." would match any character.
	 */
	private int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

	public DefaultDragonBar() {
		if (versionId <= 8) {
			try {
				constructEntityDestroy = Reflection.getNMSClass("PacketPlayOutEntityDestroy").getConstructor(new Class[] { int[].class });
				constructSpawnEntityLiving = Reflection.getNMSClass("PacketPlayOutSpawnEntityLiving").getConstructor(new Class[] { Reflection.getNMSClass("EntityLiving") });
				constructEnderDragon = Reflection.getNMSClass("EntityEnderDragon").getConstructor(new Class[] { Reflection.getNMSClass("World") });

				entityClass = Reflection.getNMSClass("Entity");
				setLocation = Reflection.getNMSClass("EntityEnderDragon").getMethod("setLocation", double.class, double.class, double.class, float.class, float.class);
				setCustomName = Reflection.getNMSClass("EntityEnderDragon").getMethod("setCustomName", String.class);
				setHealth = Reflection.getNMSClass("EntityEnderDragon").getMethod("setHealth", float.class);
				setInvisible = Reflection.getNMSClass("EntityEnderDragon").getMethod("setInvisible", boolean.class);
				getWorldHandle = Reflection.getCraftClass("CraftWorld").getMethod("getHandle");
				getPlayerHandle = Reflection.getCraftClass("entity.CraftPlayer").getMethod("getHandle");
				playerConnection = Reflection.getNMSClass("EntityPlayer").getDeclaredField("playerConnection");
				sendPacket = Reflection.getNMSClass("PlayerConnection").getMethod("sendPacket", new Class[] { Reflection.getNMSClass("Packet") });
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the player's cached dragon, or builds a new one in the player's current world and
	 * caches it. Any failure is rethrown unchanged through sneakyThrow.
	 */
	private Object getEnderDragon(Player player) {
		try {
			if(playerDragons.containsKey(player)) {
				return playerDragons.get(player);
			}
			
			Object world = getWorldHandle.invoke(player.getWorld());
			Object enderDragon = constructEnderDragon.newInstance(world);
			playerDragons.put(player, enderDragon);
			return enderDragon;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void changeText(Player player, String text, float progress) {
		// Scales progress onto 200 health, e.g. 0.5 gives 100. No clamping is applied.
		float health = 200.0F * progress;

		// Does nothing for a player with no cached dragon, since only setBossBar creates one.
		if(playerDragons.containsKey(player)) {
			try {
				Object enderDragon = getEnderDragon(player);
				setLocation.invoke(enderDragon,
					getPlayerLocation(player).getX(),
					getPlayerLocation(player).getY() + 800.0,
					getPlayerLocation(player).getZ(),
					0.0F, 0.0F
				);
				setCustomName.invoke(enderDragon, ChatColor.translateAlternateColorCodes('&', text));
				setHealth.invoke(enderDragon, health);
				setInvisible.invoke(enderDragon, true);

				// The same cached dragon is spawned again with its new name, health and position,
				// and that spawn packet is how the update reaches the client.
				Object spawnPacket = constructSpawnEntityLiving.newInstance(enderDragon);
				Object handle = getPlayerHandle.invoke(player);
				Object connection = playerConnection.get(handle);

				sendPacket.invoke(connection, spawnPacket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setBossBar(Player player, String text, float progress) {
		if(playerDragons.containsKey(player)) {
			changeText(player, text, progress);
			return;
		}

		float health = 200.0F * progress;
		try {
			// getEnderDragon caches the new dragon before any packet is sent, so the player counts
			// as having a bar even if the send below fails.
			Object enderDragon = getEnderDragon(player);
			setLocation.invoke(enderDragon,
				getPlayerLocation(player).getX(),
				getPlayerLocation(player).getY() + 800.0,
				getPlayerLocation(player).getZ(),
				0.0F, 0.0F
			);
			setCustomName.invoke(enderDragon, ChatColor.translateAlternateColorCodes('&', text));
			setHealth.invoke(enderDragon, health);
			setInvisible.invoke(enderDragon, true);

			Object spawnPacket = constructSpawnEntityLiving.newInstance(enderDragon);
			Object handle = getPlayerHandle.invoke(player);
			Object connection = playerConnection.get(handle);

			sendPacket.invoke(connection, spawnPacket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeBossBar(Player player) {
		if(playerDragons.containsKey(player)) {
			try {
				Object enderDragon = getEnderDragon(player);
				// The entity id for the destroy packet comes from the dragon's Bukkit wrapper,
				// which is fetched through a declared method on the base entity class.
				Entity dragonEntity = (Entity) entityClass.getDeclaredMethod("getBukkitEntity").invoke(enderDragon);
				Object destroyPacket = constructEntityDestroy.newInstance(new Object[] { new int[] { dragonEntity.getEntityId() } });
				Object handle = getPlayerHandle.invoke(player);
				Object connection = playerConnection.get(handle);

				sendPacket.invoke(connection, destroyPacket);
				dragonEntity.remove();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs outside the try, so the cache entry is cleared even when building or
			// sending the packet failed.
			playerDragons.remove(player);
		}
	}
	
	private int getCardinalDirection(Player player) {
		// Java's % keeps the sign of the left operand, so a negative result is shifted up by 360.
		// For example, yaw 0 gives -180, then 180, which lies in the 157.5–202.5 sector and
		// returns 3.
		double rotation = (player.getLocation().getYaw() - 180) % 360;
		if (rotation < 0) rotation += 360;
		if (0 <= rotation && rotation < 22.5) return 1; // N
	    if (22.5 <= rotation && rotation < 67.5) return 5; // NE
	    if (67.5 <= rotation && rotation < 112.5) return 2; // E
	    if (112.5 <= rotation && rotation < 157.5) return 6; // SE
	    if (157.5 <= rotation && rotation < 202.5) return 3; // S
	    if (202.5 <= rotation && rotation < 247.5) return 7; // SW
	    if (247.5 <= rotation && rotation < 292.5) return 4; // W
	    if (292.5 <= rotation && rotation < 337.5) return 8; // NW
	    if (337.5 <= rotation && rotation < 360.0) return 1; // N
	    return 1;
	}
	
	@SuppressWarnings("incomplete-switch")
	private Location getPlayerLocation(Player player) {
		Location playerLocation = player.getLocation();
		
		// Codes 1–4 move 150 blocks along one axis, and 5–8 move 150 along both axes. Code 3 from
		// the yaw 0 example adds 150 to Z.
		switch (getCardinalDirection(player)) {
			case 1: playerLocation.add(0, 0, -150); break;
			case 2: playerLocation.add(150, 0, 0); break;
			case 3: playerLocation.add(0, 0, 150); break;
			case 4: playerLocation.add(-150, 0, 0); break;
			case 5: playerLocation.add(150, 0, -150); break;
			case 6: playerLocation.add(150, 0, 150); break;
			case 7: playerLocation.add(-150, 0, 150); break;
			case 8: playerLocation.add(-150, 0, -150); break;
		}
		
		return playerLocation;
	}
	
	/**
	 * Lets getEnderDragon rethrow any Throwable, checked or not, without declaring it. The cast to
	 * T is unchecked and erased, and the RuntimeException return type only exists so callers can
	 * write throw sneakyThrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
