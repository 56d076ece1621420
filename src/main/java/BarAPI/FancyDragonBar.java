/*
 * Shows a text bar to a player through the server's native boss-bar packets, reached by
 * reflection, on minor versions above 8. setBossBar builds a boss battle with fixed purple
 * progress styling, prepares both its ADD and REMOVE packets, caches them per player and sends the
 * ADD packet. removeBossBar sends the cached REMOVE packet and clears both maps. changeText
 * replaces a bar by removing it and then setting it again.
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
import org.bukkit.entity.Player;

public class FancyDragonBar {

	private Class<?> chatSerializer = null;
	private Constructor bossBattleConstructor = null;

	private Method getPlayerHandle;
	private Field playerConnection;
	private Method sendPacket;

	/**
	 * Both maps are filled and cleared together. A key in playerDestroyPacket is what marks a
	 * player as having a bar.
	 */
	private Map<Player, Object> playerSpawnPacket = new HashMap<>();
	private Map<Player, Object> playerDestroyPacket = new HashMap<>();

	/**
	 * Uses the same minor-version parse as the dragon bar, e.g. "1.9.4-R0.1-SNAPSHOT" gives 9.
	 */
	private int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

	public FancyDragonBar() {
		if (versionId > 8) {
			try {
				chatSerializer = Reflection.getNMSClass("IChatBaseComponent$ChatSerializer");
				bossBattleConstructor = Reflection.getNMSClass("BossBattleServer").getConstructor(
					Reflection.getNMSClass("IChatBaseComponent"),
					Reflection.getNMSClass("BossBattle$BarColor"),
					Reflection.getNMSClass("BossBattle$BarStyle")
				);
				getPlayerHandle = Reflection.getCraftClass("entity.CraftPlayer").getMethod("getHandle");
				playerConnection = Reflection.getNMSClass("EntityPlayer").getDeclaredField("playerConnection");
				sendPacket = Reflection.getNMSClass("PlayerConnection").getMethod("sendPacket", new Class[] { Reflection.getNMSClass("Packet") });
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void changeText(Player player, String text, float progress) {
		// The order matters here. removeBossBar clears the maps first, so the following setBossBar
		// builds a new bar instead of calling back into changeText. Players without a bar are
		// ignored.
		if(playerDestroyPacket.containsKey(player)) {
			try {
				removeBossBar(player);
				setBossBar(player, text, progress);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setBossBar(Player player, String text, float progress) {
		if(playerDestroyPacket.containsKey(player)) {
			changeText(player, text, progress);
			return;
		}

		try {
			String color = "PURPLE";
			String style = "PROGRESS";

			// escape backslashes and quotes so the text stays a single JSON string value
			String jsonText = ChatColor.translateAlternateColorCodes('&', text).replace("\\", "\\\\").replace("\"", "\\\"");
			// The escaped text is wrapped as {"text": "..."} and parsed into a chat component by
			// the serializer's static a(String) method. The receiver is null because that method
			// is static.
			Object chatComponent = chatSerializer.getMethod("a", new Class[] { String.class }).invoke(null, "{\"text\": \"" + jsonText + "\"}");
			Enum barColor = Reflection.getEnum(Reflection.getNMSVersion() + "BossBattle$BarColor" + "." + color);
			Enum barStyle = Reflection.getEnum(Reflection.getNMSVersion() + "BossBattle$BarStyle" + "." + style);

			// progress is passed straight to setProgress with no scaling, unlike the 200-health
			// scale used by the dragon bar.
			Object bossBar = bossBattleConstructor.newInstance(chatComponent, barColor, barStyle);
			Reflection.callMethod(bossBar, "setProgress", progress);
			Reflection.callMethod(bossBar, "setVisible", false);
			Reflection.callMethod(bossBar, "setCreateFog", false);
			Reflection.callMethod(bossBar, "setDarkenSky", false);
			Reflection.callMethod(bossBar, "setPlayMusic", false);

			// The REMOVE packet is built now from the same boss battle, so removeBossBar can send
			// it later without rebuilding anything.
			Object spawnPacket = Reflection.getNMSClass("PacketPlayOutBoss").getConstructor(
				Reflection.getNMSClass("PacketPlayOutBoss$Action"),
				Reflection.getNMSClass("BossBattle")
			).newInstance(Reflection.getEnum(Reflection.getNMSVersion() + "PacketPlayOutBoss$Action" + "." + "ADD"), bossBar);
			Object destroyPacket = Reflection.getNMSClass("PacketPlayOutBoss").getConstructor(
				Reflection.getNMSClass("PacketPlayOutBoss$Action"),
				Reflection.getNMSClass("BossBattle")
			).newInstance(Reflection.getEnum(Reflection.getNMSVersion() + "PacketPlayOutBoss$Action" + "." + "REMOVE"), bossBar);

			// Packets are cached before sending, so a failed send still leaves the player marked
			// as having a bar.
			playerSpawnPacket.put(player, spawnPacket);
			playerDestroyPacket.put(player, destroyPacket);
			try {
				Object handle = getPlayerHandle.invoke(player);
				Object connection = playerConnection.get(handle);

				sendPacket.invoke(connection, spawnPacket);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeBossBar(Player player) {
		if(playerDestroyPacket.containsKey(player)) {
			Object destroyPacket = playerDestroyPacket.get(player);
			try {
				Object handle = getPlayerHandle.invoke(player);
				Object connection = playerConnection.get(handle);

				sendPacket.invoke(connection, destroyPacket);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Entries are removed even if the send failed, so the next setBossBar starts fresh.
			playerSpawnPacket.remove(player);
			playerDestroyPacket.remove(player);
		}
	}
}
