/*
 * Floats item stacks above a location by seating each item entity on a small invisible marker
 * armor stand, with one pair per item, stacked downward. show sends per-player packets for a
 * stand, its item, the item's metadata and the mount, and records both ids for destroyFrom. spawn
 * adds real stands and items to the world and keeps them in the parallel lists entities and
 * itemEntities, which update and destroy use. The static block resolves reflective classes,
 * methods and constructors once, loading the mount packet above minor version 8 and the attach
 * packet otherwise.
 */
package TorbeDor;

import Utils.Reflection;

import Zombies.GameArena;
import Zombies.Main;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class ItemHologram
{
	private static Class<?> craftPlayer;
	private static Class<?> craftWorld;
	private static Class<?> entityClass;
	private static Class<?> nmsWorld;
	private static Class<?> armorStand;
	private static Class<?> entityLiving;
	private static Class<?> spawnPacket;
	private static Class<?> removePacket;
	/**
	 * Spawn packet for a non-living entity, used here for the item.
	 */
	private static Class<?> spawnEntityPacket;
	private static Class<?> entityMetadataPacket;
	/**
	 * Only one of mountPacket and attachPacket is loaded, depending on versionId; the other stays
	 * null.
	 */
	private static Class<?> mountPacket;
	private static Class<?> attachPacket;
	private static Class<?> packet;
	private static Class<?> entityItem;
	private static Class<?> itemStack;
	private static Class<?> craftItemStack;
	private static Class<?> dataWatcher;
	private static Method getHandle;
	/**
	 * Static CraftItemStack method that turns a Bukkit ItemStack into the server's item stack.
	 */
	private static Method asNMSCopy;
	private static Method getDataWatcher;
	/**
	 * Item entity constructor taking a world, x, y, z and a server item stack.
	 */
	private static Constructor<?> constructEntityItem;
	private static Constructor<?> constructEntity;
	private static Constructor<?> constructMetadata;
	/**
	 * No-argument constructors for the mount or attach packet; getCreatePacket fills their fields
	 * afterwards.
	 */
	private static Constructor<?> constructMount;
	private static Constructor<?> constructAttach;
	private static int versionId;
	private Location location;
	private List<ItemStack> items;
	/**
	 * Stand ids from show, one per item per call, read by destroyFrom.
	 */
	private List<Integer> ids;
	/**
	 * Item entity ids from show, appended in step with ids.
	 */
	private List<Integer> itemIds;
	/**
	 * World-spawned stands in item order; index i pairs with itemEntities index i.
	 */
	private List<Object> entities;
	/**
	 * World-spawned item entities, appended by spawnItem.
	 */
	private List<Object> itemEntities;
	private double offset;
	
	static 
	{
		// Minor version number, e.g. 8 for "1.8.8-R0.1-SNAPSHOT"
		versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);
		try
		{
			craftPlayer = Reflection.getCraftClass("entity.CraftPlayer");
			craftWorld = Reflection.getCraftClass("CraftWorld");
			entityClass = Reflection.getNMSClass("Entity");
			nmsWorld = Reflection.getNMSClass("World");
			armorStand = Reflection.getNMSClass("EntityArmorStand");
			entityLiving = Reflection.getNMSClass("EntityLiving");
			spawnPacket = Reflection.getNMSClass("PacketPlayOutSpawnEntityLiving");
			removePacket = Reflection.getNMSClass("PacketPlayOutEntityDestroy");
			spawnEntityPacket = Reflection.getNMSClass("PacketPlayOutSpawnEntity");
			entityMetadataPacket = Reflection.getNMSClass("PacketPlayOutEntityMetadata");
			if (versionId > 8) {
				mountPacket = Reflection.getNMSClass("PacketPlayOutMount");
			} else {
				attachPacket = Reflection.getNMSClass("PacketPlayOutAttachEntity");
			}
			packet = Reflection.getNMSClass("Packet");
			itemStack = Reflection.getNMSClass("ItemStack");
			entityItem = Reflection.getNMSClass("EntityItem");
			craftItemStack = Reflection.getCraftClass("inventory.CraftItemStack");
			dataWatcher = Reflection.getNMSClass("DataWatcher");
			getHandle = craftPlayer.getDeclaredMethod("getHandle");
			// asNMSCopy is static and is later invoked with a null receiver.
			asNMSCopy = craftItemStack.getDeclaredMethod("asNMSCopy", ItemStack.class);
			getDataWatcher = entityClass.getDeclaredMethod("getDataWatcher");
			constructEntityItem = entityItem.getConstructor(new Class[] { nmsWorld, Double.TYPE, Double.TYPE, Double.TYPE, itemStack });
			// Takes the entity and an int; getCreatePacket passes 2.
			constructEntity = spawnEntityPacket.getConstructor(new Class[] { entityClass, Integer.TYPE });
			// Takes the entity id, a data watcher and a boolean; getCreatePacket passes the item's
			// watcher and true.
			constructMetadata = entityMetadataPacket.getConstructor(new Class[] { Integer.TYPE, dataWatcher, Boolean.TYPE });
			if (versionId > 8) {
				constructMount = mountPacket.getConstructor(new Class[0]);
			} else {
				constructAttach = attachPacket.getConstructor(new Class[0]);
			}
		}
		catch(Exception e)
		{
			// Errors are only printed, so anything after the failing lookup stays null.
			e.printStackTrace();
		}
	}
	
	public ItemHologram(Location location)
	{
		items = new ArrayList<ItemStack>();
		ids = new ArrayList<Integer>();
		itemIds = new ArrayList<Integer>();
		entities = new ArrayList<Object>();
		itemEntities = new ArrayList<Object>();
		offset = 0.23D;
		this.location = location;
	}
	
	public ItemHologram(Location location, ItemStack... stacks)
	{
		items = new ArrayList<ItemStack>();
		ids = new ArrayList<Integer>();
		itemIds = new ArrayList<Integer>();
		entities = new ArrayList<Object>();
		itemEntities = new ArrayList<Object>();
		offset = 0.23D;
		this.location = location;
		// addItem calls update, which does nothing until spawn has added stands to the world.
		addItem(stacks);
	}
	
	/**
	 * Appends without update; spawned pairs change only on the next update or spawn.
	 */
	public void addCleanItem(ItemStack... stacks)
	{
		items.addAll(Arrays.asList(stacks));
	}
	
	public void addItem(ItemStack... stacks)
	{
		items.addAll(Arrays.asList(stacks));
		
		update();
	}
	
	public List<ItemStack> getItems()
	{
		return items;
	}
	
	public void setItems(List<ItemStack> newItems)
	{
		items = newItems;
		
		update();
	}
	
	public void setCleanItems(ItemStack stack)
	{
		// Wraps the single stack in a fresh mutable list.
		items = new ArrayList<ItemStack>(Arrays.asList(stack));
	}
	
	public void setCleanItems(List<ItemStack> newItems)
	{
		// Keeps the caller's list itself without refreshing the spawned pairs.
		items = newItems;
	}
	
	public void setItems(ItemStack... stacks)
	{
		items = new ArrayList<ItemStack>(Arrays.asList(stacks));
		
		update();
	}
	
	public Location getLocation()
	{
		return location;
	}
	
	public void setLocation(Location location)
	{
		this.location = location;
		
		// Moves only world-spawned stands, not packet-only ones.
		update();
	}
	
	public void teleport(Location location)
	{
		setLocation(location);
	}
	
	public void show(GameArena arena)
	{
		List<Player> players = new ArrayList();
		
		for (Player player : arena.getDisplayedPlayers()) {
			players.add(player);
		}
		show(players);
	}
	
	public void show(List<Player> players)
	{
		// The same layout as the text hologram: with 3 items, 3 / 2 = 1, so the pairs sit at
		// +0.23, 0 and -0.23 relative to the location.
		Location current = this.location.clone().add(0.0D, items.size() / 2 * offset, 0.0D);
		for (ItemStack stack : items)
		{
			// The array holds [0] stand spawn, [1] stand id, [2] item spawn, [3] item id, [4] item
			// metadata, [5] mount or attach; it is null if building any part failed.
			Object[] createPacket = getCreatePacket(current, stack);
			if (createPacket != null)
			{
				ids.add((Integer)createPacket[1]);
				itemIds.add((Integer)createPacket[3]);
				// Every player first gets the stand spawn; then each player gets the item spawn,
				// metadata and mount, so the mount packet naming both ids follows both spawns.
				for (Player player : players) {
					sendPacket(player, createPacket[0]);
				}
				for (Player player : players)
				{
					sendPacket(player, createPacket[2]);
					sendPacket(player, createPacket[4]);
					sendPacket(player, createPacket[5]);
				}
			}
			// The step happens even on failure, so later items keep their slots.
			current.subtract(0.0D, offset, 0.0D);
		}
	}
	
	public void show(Player player)
	{
		show(Arrays.asList(new Player[] { player }));
	}
	
	/**
	 * Removes the item entities before the stands that carry them.
	 */
	public void destroyFrom(Player player)
	{
		for (Integer itemId : itemIds) {
			sendPacket(player, getRemovePacket(itemId));
		}
		for (Integer id : ids) {
			sendPacket(player, getRemovePacket(id));
		}
	}
	
	public void destroyFrom(List<Player> players)
	{
		for (Integer itemId : itemIds)
		{
			Object itemRemovePacket = getRemovePacket(itemId);
			for (Player player : players) {
				if (itemRemovePacket != null) {
					sendPacket(player, itemRemovePacket);
				}
			}
		}
		// Stand ids are sent after all item ids, in the same order as destroyFrom(Player).
		for (Integer id : ids)
		{
			Object standRemovePacket = getRemovePacket(id);
			for (Player player : players) {
				if (standRemovePacket != null) {
					sendPacket(player, standRemovePacket);
				}
			}
		}
	}
	
	public void destroyFromAll(GameArena arena)
	{
		List<Player> players = new ArrayList();
		
		for (Player player : arena.getDisplayedPlayers()) {
			players.add(player);
		}
		destroyFrom(players);
		// Packet-only pairs are gone from each client; destroy then removes the world-spawned
		// pairs.
		destroy();
	}
	
	public void spawn()
	{
		// Starts one offset above the top slot because each step subtracts before use; with 2
		// items the pairs land at 0.23 and 0.
		Location current = this.location.clone().add(0.0D, items.size() / 2 * offset, 0.0D).add(0.0D, offset, 0.0D);
		for (ItemStack stack : items) {
			spawnHologram(stack, current.subtract(0.0D, offset, 0.0D));
		}
	}
	
	private void spawnHologram(ItemStack stack, Location location)
	{
		try
		{
			Object world = craftWorld.cast(location.getWorld());
			// The stand is created first; spawnItem then builds the item entity at the same
			// location.
			Object armorStandEntity = armorStand.getConstructor(new Class[] { nmsWorld }).newInstance(new Object[] { craftWorld.getMethod("getHandle", new Class[0]).invoke(world, new Object[0]) });
			// spawnItem builds the item entity and records it in itemEntities, so destroy()
			// removes it too. Both are added to the world and the item rides the stand.
			Object itemEntity = spawnItem(stack, location);
			configureHologram(armorStandEntity, location);
			// The stand is added before its item, then the item is set as the stand's passenger
			// through their Bukkit wrappers.
			Method addEntity = craftWorld.getMethod("addEntity", new Class[] { entityClass, CreatureSpawnEvent.SpawnReason.class });
			addEntity.invoke(world, new Object[] { armorStandEntity, CreatureSpawnEvent.SpawnReason.CUSTOM });
			addEntity.invoke(world, new Object[] { itemEntity, CreatureSpawnEvent.SpawnReason.CUSTOM });
			Method getBukkitEntity = entityClass.getDeclaredMethod("getBukkitEntity", new Class[0]);
			((Entity) getBukkitEntity.invoke(armorStandEntity, new Object[0])).setPassenger((Entity) getBukkitEntity.invoke(itemEntity, new Object[0]));
			// spawnItem has already appended the item, so appending the stand here keeps the two
			// lists at matching indices.
			entities.add(armorStandEntity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private Object spawnItem(ItemStack stack, Location location)
	{
		try
		{
			Object world = craftWorld.cast(location.getWorld());
			Object nmsWorldHandle = craftWorld.getMethod("getHandle", new Class[0]).invoke(world, new Object[0]);
			// Static call, so the receiver is null.
			Object nmsItemStack = asNMSCopy.invoke(null, new Object[] { stack });
			// The item entity is built at the location but not added to the world here;
			// spawnHologram adds it.
			Object entityItemInstance = constructEntityItem.newInstance(new Object[] { nmsWorldHandle, Double.valueOf(location.getX()), Double.valueOf(location.getY()), Double.valueOf(location.getZ()), nmsItemStack });
			itemEntities.add(entityItemInstance);
			return entityItemInstance;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public void destroy()
	{
		// Items are removed first, then stands, and both lists are cleared so update sees nothing
		// spawned.
		for (Object entity : itemEntities) {
			removeEntity(new Object[] { entity });
		}
		for (Object entity : entities) {
			removeEntity(new Object[] { entity });
		}
		itemEntities.clear();
		entities.clear();
	}
	
	private void removeEntity(Object... toRemove)
	{
		try
		{
			// Removes the entities from the world of the hologram's current location.
			Object world = craftWorld.cast(this.location.getWorld());
			for (Object entity : toRemove) {
				nmsWorld.getMethod("removeEntity", new Class[] { entityClass }).invoke(craftWorld.getMethod("getHandle", new Class[0]).invoke(world, new Object[0]), new Object[] { entity });
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private Object[] getCreatePacket(Location location, ItemStack stack)
	{
		try
		{
			// One server world handle serves both the stand and the item constructor.
			Object nmsWorldHandle = craftWorld.getMethod("getHandle", new Class[0]).invoke(craftWorld.cast(location.getWorld()), new Object[0]);
			Object armorStandEntity = armorStand.getConstructor(new Class[] { nmsWorld }).newInstance(new Object[] { nmsWorldHandle });
			Object armorStandId = armorStandEntity.getClass().getMethod("getId", new Class[0]).invoke(armorStandEntity, new Object[0]);
			
			// This item entity is never added to the world; it supplies an id, a data watcher and
			// the item spawn packet.
			Object itemEntityInstance = constructEntityItem.newInstance(new Object[] { nmsWorldHandle, Double.valueOf(location.getX()), Double.valueOf(location.getY()), Double.valueOf(location.getZ()), asNMSCopy.invoke(null, new Object[] { stack }) });
			Object itemEntityId = itemEntityInstance.getClass().getMethod("getId", new Class[0]).invoke(itemEntityInstance, new Object[0]);
			// The metadata packet carries the item entity's data watcher contents under the item's
			// id.
			Object metadataPacket = constructMetadata.newInstance(new Object[] { (Integer)itemEntityId, getDataWatcher.invoke(itemEntityInstance, new Object[0]), Boolean.valueOf(true) });
			configureHologram(armorStandEntity, location);
			
			// Puts the item entity on top of the armor stand
			Object mountOrAttachPacket;
			if (versionId > 8)
			{
				mountOrAttachPacket = constructMount.newInstance(new Object[0]);
				// On the mount packet, field a takes the stand id and b takes an int array with
				// the item id as the only passenger.
				Reflection.setValue(mountOrAttachPacket, "a", armorStandId);
				Reflection.setValue(mountOrAttachPacket, "b", new int[] { ((Integer)itemEntityId).intValue() });
			}
			else
			{
				mountOrAttachPacket = constructAttach.newInstance(new Object[0]);
				// On the attach packet, a is set to 0, b to the item id and c to the stand id. The
				// String round trip turns the reflective Object ids into Integer.
				Reflection.setValue(mountOrAttachPacket, "a", Integer.valueOf(0));
				Reflection.setValue(mountOrAttachPacket, "b", Integer.valueOf(String.valueOf(itemEntityId)));
				Reflection.setValue(mountOrAttachPacket, "c", Integer.valueOf(String.valueOf(armorStandId)));
			}
			// The order here fixes the indices that show reads, with [1] and [3] cast to Integer
			// there.
			return new Object[] { spawnPacket.getConstructor(new Class[] { entityLiving }).newInstance(new Object[] { armorStandEntity }), armorStandId, constructEntity.newInstance(new Object[] { itemEntityInstance, Integer.valueOf(2) }), itemEntityId, metadataPacket, mountOrAttachPacket };
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private Object getRemovePacket(int id)
	{
		try
		{
			// A destroy packet listing the single id.
			return removePacket.getConstructor(new Class[] { int[].class }).newInstance(new Object[] { new int[] { id } });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Acts only on spawned stands. Stands past the last item are removed from the world and from
	 * entities, with their item entities. New indices get a stand and an item. Existing stands are
	 * only moved, so a changed ItemStack at an existing index is not applied.
	 */
	public void update()
	{
		try
		{
			if (!entities.isEmpty())
			{
				// For example, 4 pairs and 2 items remove index 3 and then index 2, taking the
				// item and the stand out of both lists and the world in one call.
				for (int i = entities.size() - 1; i > items.size() - 1; i--)
				{
					removeEntity(new Object[] { itemEntities.remove(i), entities.remove(i) });
				}
				Location current = this.location.clone().add(0.0D, items.size() / 2 * offset, 0.0D);
				for (int j = 0; j < items.size(); j++)
				{
					ItemStack stack = items.get(j);
					if (j >= entities.size()) {
						// spawnHologram appends a new stand and item, so index j + 1 is next.
						spawnHologram(stack, current);
					} else {
						// Existing stands are only repositioned; the stack at that index is not
						// reapplied.
						configureHologram(entities.get(j), current);
					}
					current.subtract(0.0D, offset, 0.0D);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void configureHologram(Object entity, Location location)
	{
        try {
            Method setLocMethod = entity.getClass().getMethod("setLocation", Double.TYPE, Double.TYPE, Double.TYPE, Float.TYPE, Float.TYPE);
            // No custom name is set in either branch, so the stand shows no text; only its size,
            // marker, gravity and visibility are set.
            if (versionId > 8) {
                Method setInvisibleMethod = entity.getClass().getMethod("setInvisible", Boolean.TYPE);
                Method setMarkerMethod = entity.getClass().getMethod("setMarker", Boolean.TYPE);
                Method setSmallMethod = entity.getClass().getMethod("setSmall", Boolean.TYPE);
                Method setNoGravityMethod;
                if (versionId == 9) {
                    setNoGravityMethod = entity.getClass().getMethod("setGravity", Boolean.TYPE);
                } else {
                    setNoGravityMethod = entity.getClass().getMethod("setNoGravity", Boolean.TYPE);
                }
                setSmallMethod.invoke(entity, Boolean.TRUE);
                setMarkerMethod.invoke(entity, Boolean.TRUE);
                setNoGravityMethod.invoke(entity, Boolean.TRUE);
                setInvisibleMethod.invoke(entity, Boolean.TRUE);
            } else {
                // At version 8 or below the flags go through the Bukkit wrapper, after a plugin
                // metadata tag.
                Entity bukkitEntity = (Entity) entityClass.getDeclaredMethod("getBukkitEntity", new Class[0]).invoke(entity, new Object[0]);
                bukkitEntity.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), "Unknown"));
                if ((bukkitEntity instanceof ArmorStand)) {
                    ArmorStand stand = (ArmorStand) bukkitEntity;
                    stand.setVisible(false);
                    stand.setMarker(true);
                    stand.setSmall(true);
                    stand.setGravity(false);
                }
            }
            setLocMethod.invoke(entity, new Object[]{Double.valueOf(location.getX()), Double.valueOf(location.getY()), Double.valueOf(location.getZ()), Float.valueOf(0.0F), Float.valueOf(0.0F)});
        } catch (Throwable e) {
            // Rethrows unwrapped, to be caught and printed by callers such as spawnHologram,
            // update and getCreatePacket.
            throw rethrow(e);
        }
	}
	
	private void sendPacket(Player player, Object packetToSend)
	{
		try
		{
			if (packetToSend == null) {
				return;
			}
			Object connection = Reflection.getValue(getHandle.invoke(player, new Object[0]), "playerConnection");
			// A null packet from a failed build is skipped above; otherwise the player's
			// playerConnection is read by reflection and passed the packet.
			Reflection.getMethod(connection, "sendPacket", new Class[] { packet }).invoke(connection, new Object[] { packetToSend });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast is erased and unchecked, so the original throwable propagates unchanged through
		// "throw rethrow(e)".
		throw (T) thrown;
	}
}
