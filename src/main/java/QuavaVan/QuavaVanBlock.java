/*
 * Animates a block for every player shown an arena by sending them a block-action packet through
 * reflection, along with an open or close sound. The constructor resolves the server classes,
 * methods and constructors once into static fields, and changeState uses them to build one packet
 * and hand it to each player's connection. An instance must be constructed before changeState is
 * called, because the static handles are only filled in the constructor.
 */
package QuavaVan;

import Utils.Reflection;

import Zombies.GameArena;
import Zombies.Main;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class QuavaVanBlock {
	
	private static Class<?> craftPlayer, packet, blockPosition, packetPlayOutBlockAction, block;
	private static Method getHandle, getById;
	private static Constructor<?> constructBlockPosition, constructBlockActionPacket;
	private static boolean invoked;
	
	public QuavaVanBlock() {
		// Lookups run only on the first construction, and invoked is set even after an exception,
		// so a failed lookup is not retried and later changeState calls end in their catch block.
		if(!invoked) {
			try {
				packet = Reflection.getNMSClass("Packet");
				craftPlayer = Reflection.getCraftClass("entity.CraftPlayer");
				getHandle = craftPlayer.getDeclaredMethod("getHandle");
				blockPosition = Reflection.getNMSClass("BlockPosition");
				packetPlayOutBlockAction = Reflection.getNMSClass("PacketPlayOutBlockAction");
				block = Reflection.getNMSClass("Block");
				getById = block.getDeclaredMethod("getById", int.class);
				constructBlockPosition = blockPosition.getConstructor(int.class, int.class, int.class);
				constructBlockActionPacket = packetPlayOutBlockAction.getConstructor(blockPosition, block, int.class, int.class);
			} catch(Exception e) {
				e.printStackTrace();
			}
			invoked = true;
		}
	}
	
	public void changeState(GameArena arena, Location location, boolean open) {
		if(arena == null) {
			return;
		}
		try {
			// State 1 means open and 0 means closed; it picks the sound below and is sent as the
			// packet's last number, after the fixed 1.
			int state = open == true ? 1 : 0;
			Object position = constructBlockPosition.newInstance(location.getBlockX(), location.getBlockY(), location.getBlockZ());
			// getById is static, hence the null receiver; the block's numeric type ID selects the
			// server-side block.
			Object nmsBlock = getById.invoke(null, location.getBlock().getTypeId());
			Object blockActionPacket = constructBlockActionPacket.newInstance(position, nmsBlock, 1, state);
			for(Player player : arena.getDisplayedPlayers()) {		    	
		    	switch(state) {
		    	// An unknown sound name makes Sound.valueOf throw, and the outer catch handles it,
		    	// so this player and any after it get no packet.
		    	case 0: player.playSound(location, Sound.valueOf(Main.getInstance().getConfiguration().getSound("QuavaVanClose")), 1, 1);
		    			break;
		    	case 1: player.playSound(location, Sound.valueOf(Main.getInstance().getConfiguration().getSound("QuavaVanOpen")), 1, 1);
		    			break;
		    	}
		        Object playerConnection = Reflection.getValue(getHandle.invoke(player), "playerConnection");
				Reflection.getMethod(playerConnection, "sendPacket", packet)
						.invoke(playerConnection, blockActionPacket);
		    }
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
