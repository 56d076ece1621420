/*
 * Shows floating text lines above a location using small invisible marker armor stands, one stand
 * per line, stacked downward from a point above the location. There are two separate paths. show
 * sends per-player spawn packets for stands that never enter the world and records their ids for
 * destroyFrom. spawn adds real stands to the world and tracks them in entities and oldObjects,
 * which update, destroy and changeTexts then act on. The static block resolves server classes by
 * reflection once, and configureHologram picks its setter calls by the server's minor version.
 */
package TorbeDor;

import Utils.Reflection;

import Zombies.GameArena;
import Zombies.Main;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class Hologram
{
	private static Class<?> craftPlayer;
	private static Class<?> craftEntity;
	private static Class<?> craftWorld;
	private static Class<?> entityClass;
	private static Class<?> nmsWorld;
	private static Class<?> armorStand;
	private static Class<?> entityLiving;
	private static Class<?> spawnPacket;
	private static Class<?> removePacket;
	private static Class<?> packet;
	/**
	 * CraftPlayer.getHandle, used by sendPacket to reach the server-side player object that owns
	 * the connection.
	 */
	private static Method getHandle;
	
	/**
	 * Minor version parsed from the Bukkit version; configureHologram branches on it.
	 */
	private static int versionId;
	private Location location;
	private List<String> lines;
	/**
	 * Entity ids of packet-only stands, appended by show and read by destroyFrom; ids from
	 * repeated show calls accumulate here.
	 */
	private List<Integer> ids;
	/**
	 * World-spawned stands in line order: index j holds the stand for lines index j, which update
	 * relies on when it renames, moves or trims stands.
	 */
	private List<Object> entities;
	/**
	 * Maps each world-spawned stand to the translated text it was last given, so changeTexts can
	 * find stands by text.
	 */
	private Map<Object, String> oldObjects;
	/**
	 * Vertical gap between consecutive lines, in blocks.
	 */
	private double offset;
	
	static 
	{
		// Minor version number, e.g. 8 for "1.8.8-R0.1-SNAPSHOT"
		versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);
		try
		{
			craftPlayer = Reflection.getCraftClass("entity.CraftPlayer");
			craftEntity = Reflection.getCraftClass("entity.CraftEntity");
			craftWorld = Reflection.getCraftClass("CraftWorld");
			entityClass = Reflection.getNMSClass("Entity");
			nmsWorld = Reflection.getNMSClass("World");
			armorStand = Reflection.getNMSClass("EntityArmorStand");
			entityLiving = Reflection.getNMSClass("EntityLiving");
			spawnPacket = Reflection.getNMSClass("PacketPlayOutSpawnEntityLiving");
			removePacket = Reflection.getNMSClass("PacketPlayOutEntityDestroy");
			packet = Reflection.getNMSClass("Packet");
			getHandle = craftPlayer.getDeclaredMethod("getHandle");
		}
		catch(Exception e)
		{
			// Errors are only printed, so any class not found leaves its field null for the rest
			// of the run.
			e.printStackTrace();
		}
	}
	
	public Hologram(Location location)
	{
		lines = new ArrayList<String>();
		ids = new ArrayList<Integer>();
		entities = new ArrayList<Object>();
		oldObjects = new HashMap<Object, String>();
		offset = 0.23D;
		this.location = location;
	}
	
	public Hologram(Location location, String... newLines)
	{
		lines = new ArrayList<String>();
		ids = new ArrayList<Integer>();
		entities = new ArrayList<Object>();
		oldObjects = new HashMap<Object, String>();
		offset = 0.23D;
		this.location = location;
		// addLine calls update, which has no effect until spawn has put stands in the world.
		addLine(newLines);
	}
	
	/**
	 * Appends without calling update, so spawned stands keep their old text until the next update
	 * or spawn.
	 */
	public void addCleanLine(String... newLines)
	{
		lines.addAll(Arrays.asList(newLines));
	}
	
	public void addLine(String... newLines)
	{
		lines.addAll(Arrays.asList(newLines));
		
		update();
	}
	
	public List<String> getLines()
	{
		return lines;
	}
	
	public void setLines(List<String> newLines)
	{
		// Keeps the caller's list itself, so later edits to it are seen here but are not applied
		// until update runs.
		lines = newLines;
		
		update();
	}
	
	public void setCleanLines(String... newLines)
	{
		lines = new ArrayList<String>(Arrays.asList(newLines));
	}
	
	public void setCleanLines(List<String> newLines)
	{
		lines = newLines;
	}
	
	public void setLines(String... newLines)
	{
		lines = new ArrayList<String>(Arrays.asList(newLines));
		
		update();
	}
	
	public Location getLocation()
	{
		return location;
	}
	
	public void setLocation(Location location)
	{
		// update moves only world-spawned stands; packet-only stands shown through show stay where
		// they were sent.
		this.location = location;
		
		update();
	}
	
	public void teleport(Location location)
	{
		setLocation(location);
	}
	
	public void show(GameArena arena)
	{
		// Copies the arena's displayed players into a List for show(List).
		List<Player> players = new ArrayList();
		
		for (Player player : arena.getDisplayedPlayers()) {
			players.add(player);
		}
		show(players);
	}
	
	public void show(List<Player> players)
	{
		// The top line sits lines.size() / 2 * offset above the location, using integer division.
		// For example, 3 lines give 1 * 0.23, placing them at +0.23, 0 and -0.23; 4 lines give
		// 0.46, 0.23, 0 and -0.23.
		Location current = this.location.clone().add(0.0D, lines.size() / 2 * offset, 0.0D);
		for (String line : lines)
		{
			// The packet array holds the spawn packet at [0] and the stand's entity id at [1]. On
			// failure it is null and the line is skipped, but current still steps down so the
			// later lines keep their slots.
			Object[] createPacket = getCreatePacket(current, ChatColor.translateAlternateColorCodes('&', line));
			if (createPacket != null)
			{
				// The id is recorded once per line, not once per player, so destroyFrom can remove
				// it for any player.
				ids.add((Integer)createPacket[1]);
				for (Player player : players) {
					sendPacket(player, createPacket[0]);
				}
			}
			current.subtract(0.0D, offset, 0.0D);
		}
	}
	
	public void show(Player player)
	{
		show(Arrays.asList(new Player[] { player }));
	}
	
	/**
	 * Sends one destroy packet per recorded id; because ids keeps growing with each show, it also
	 * covers stands from earlier show calls.
	 */
	public void destroyFrom(Player player)
	{
		for (Integer id : ids) {
			sendPacket(player, getRemovePacket(id.intValue()));
		}
	}
	
	public void destroyFrom(List<Player> players)
	{
		for (Integer id : ids)
		{
			Object removePacket = getRemovePacket(id.intValue());
			for (Player player : players) {
				if (removePacket != null) {
					sendPacket(player, removePacket);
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
		// destroyFrom has already removed the packet-only stands from each client; destroy then
		// removes the world-spawned stands.
		destroy();
	}
	
	public void spawn()
	{
		// Starts one offset above the top line, because each loop step subtracts before use. For
		// example, 2 lines start at 0.46, so they land at 0.23 and 0.
		Location current = this.location.clone().add(0.0D, lines.size() / 2 * offset, 0.0D).add(0.0D, offset, 0.0D);
		for (String line : lines) {
			// subtract changes current in place and returns it; configureHologram copies the
			// coordinates at once, so later steps do not move earlier stands.
			spawnHologram(ChatColor.translateAlternateColorCodes('&', line), current.subtract(0.0D, offset, 0.0D));
		}
	}
	
	private void spawnHologram(String text, Location location)
	{
		try
		{
			// Casting to CraftWorld allows getHandle, which gives the server world the armor stand
			// constructor takes.
			Object world = craftWorld.cast(location.getWorld());
			Object armorStandEntity = armorStand.getConstructor(new Class[] { nmsWorld }).newInstance(craftWorld.getMethod("getHandle", new Class[0]).invoke(world, new Object[0]));
			configureHologram(armorStandEntity, text, location);
			// Only after addEntity succeeds is the stand recorded; an exception at any earlier
			// step leaves entities and oldObjects unchanged.
			craftWorld.getMethod("addEntity", new Class[] { entityClass, CreatureSpawnEvent.SpawnReason.class }).invoke(world, new Object[] { armorStandEntity, CreatureSpawnEvent.SpawnReason.CUSTOM });
			entities.add(armorStandEntity);
			oldObjects.put(armorStandEntity, text);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void destroy()
	{
		for (Object entity : entities) {
			removeEntity(new Object[] { entity });
		}
		entities.clear();
	}
	
	private void removeEntity(Object... toRemove)
	{
		try
		{
			// Uses the world of the hologram's current location to remove the given entities.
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
	
	private Object[] getCreatePacket(Location location, String text)
	{
		try
		{
			// The stand is built against the world but never added to it; it serves only to get an
			// id and to build the spawn packet.
			Object armorStandEntity = armorStand.getConstructor(new Class[] { nmsWorld }).newInstance(new Object[] { craftWorld.getMethod("getHandle", new Class[0]).invoke(craftWorld.cast(location.getWorld()), new Object[0]) });
			Object entityId = armorStandEntity.getClass().getMethod("getId", new Class[0]).invoke(armorStandEntity, new Object[0]);
			
			configureHologram(armorStandEntity, text, location);
			
			// Returns [spawn packet, entity id]; show reads both and sends only the packet.
			return new Object[] { spawnPacket.getConstructor(new Class[] { entityLiving }).newInstance(new Object[] { armorStandEntity }), entityId };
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
	 * Acts only on spawned stands, so after show() alone nothing happens. Stands past the last
	 * line are removed from the world and from entities, lines past the last stand are spawned,
	 * and the rest are renamed and moved in place.
	 */
	public void update()
	{
		try
		{
			if (!entities.isEmpty())
			{
				// Trims stands beyond the line count from the end. For example, 5 stands and 3
				// lines remove indices 4 and then 3, so the lower indices stay aligned with lines.
				for (int i = entities.size() - 1; i > lines.size() - 1; i--)
				{
					oldObjects.remove(entities.get(i));
					removeEntity(new Object[] { entities.remove(i) });
				}
				Location current = this.location.clone().add(0.0D, lines.size() / 2 * offset, 0.0D);
				for (int j = 0; j < lines.size(); j++)
				{
					String text = ChatColor.translateAlternateColorCodes('&', lines.get(j));
					if (j >= entities.size()) {
						// spawnHologram appends to entities, so the next new stand lands at index
						// j + 1 as the loop expects.
						spawnHologram(text, current);
					} else {
						configureHologram(entities.get(j), text, current);
						// Records the new text so changeTexts can match against it.
						oldObjects.put(entities.get(j), text);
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
	
	private void configureHologram(Object entity, String text, Location location)
	{
        try {
            // setLocation is called with yaw and pitch 0, after the other settings in both
            // branches.
            Method setLocMethod = entity.getClass().getMethod("setLocation", Double.TYPE, Double.TYPE, Double.TYPE, Float.TYPE, Float.TYPE);
            // Above version 8 the stand's own setters are called by reflection. Version 9 resolves
            // setGravity and later versions resolve setNoGravity, and each is passed true as
            // written.
            if (versionId > 8) {
                Method setCustomNameMethod = entity.getClass().getMethod("setCustomName", String.class);
                Method setCustomNameVisibleMethod = entity.getClass().getMethod("setCustomNameVisible", Boolean.TYPE);
                Method setNoGravityMethod;
                if (versionId == 9) {
                    setNoGravityMethod = entity.getClass().getMethod("setGravity", Boolean.TYPE);
                } else {
                    setNoGravityMethod = entity.getClass().getMethod("setNoGravity", Boolean.TYPE);
                }
                Method setInvisibleMethod = entity.getClass().getMethod("setInvisible", Boolean.TYPE);
                Method setMarkerMethod = entity.getClass().getMethod("setMarker", Boolean.TYPE);
                Method setSmallMethod = entity.getClass().getMethod("setSmall", Boolean.TYPE);
                setCustomNameMethod.invoke(entity, text);
                setCustomNameVisibleMethod.invoke(entity, Boolean.TRUE);
                setSmallMethod.invoke(entity, Boolean.TRUE);
                setMarkerMethod.invoke(entity, Boolean.TRUE);
                setNoGravityMethod.invoke(entity, Boolean.TRUE);
                setInvisibleMethod.invoke(entity, Boolean.TRUE);
            } else {
                // At version 8 or below, the stand is set up through its Bukkit wrapper and tagged
                // with plugin metadata. The text and flags are applied only if the wrapper is an
                // ArmorStand.
                Entity bukkitEntity = (Entity) entityClass.getDeclaredMethod("getBukkitEntity", new Class[0]).invoke(entity, new Object[0]);
                bukkitEntity.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), "Unknown"));
                if ((bukkitEntity instanceof ArmorStand)) {
                    ArmorStand stand = (ArmorStand) bukkitEntity;
                    stand.setVisible(false);
                    stand.setMarker(true);
                    stand.setSmall(true);
                    stand.setGravity(false);
                    stand.setCustomNameVisible(true);
                    stand.setCustomName(text);
                }
            }
            setLocMethod.invoke(entity, new Object[]{Double.valueOf(location.getX()), Double.valueOf(location.getY()), Double.valueOf(location.getZ()), Float.valueOf(0.0F), Float.valueOf(0.0F)});
        } catch (Throwable e) {
            // Rethrows so reflection errors reach callers such as update, spawnHologram and
            // getCreatePacket unwrapped, where their catch blocks print them.
            throw rethrow(e);
        }
	}
	
	public void changeTexts(String text, int line)
	{
		line--;
		for (Map.Entry<Object, String> entry : oldObjects.entrySet())
		{
			Object entity = entry.getKey();
			String oldText = entry.getValue();
			// Every world-spawned stand whose stored text equals the lines entry at that index is
			// renamed, duplicates included; the lines list itself is left unchanged.
			if ((getLines().size() > line) && (getLines().get(line).equals(oldText))) {
				try
				{
					Method method = entity.getClass().getMethod("setCustomName", new Class[] { String.class });
					method.invoke(entity, new Object[] { text });
					oldObjects.put(entity, text);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private void sendPacket(Player player, Object packet)
	{
		try
		{
			if (packet == null) {
				return;
			}
			// Reads the playerConnection field from the server-side player and calls its
			// sendPacket, typed by the base Packet class.
			Object connection = Reflection.getValue(getHandle.invoke(player, new Object[0]), "playerConnection");
			Reflection.getMethod(connection, "sendPacket", new Class[] { Hologram.packet }).invoke(connection, new Object[] { packet });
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
		// The cast to the type parameter is erased and unchecked, so the original throwable
		// propagates; returning RuntimeException lets callers write "throw rethrow(e)".
		throw (T) thrown;
	}
}
