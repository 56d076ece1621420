/*
 * Shows a one-line message above the hot bar by building the chat packet through reflection. The
 * constructor is chosen by the server's minor version. setMessage stores the text, and each send
 * call escapes it into JSON. Any failure prints a stack trace and sends nothing.
 */
package ActionBarAPI;

import Utils.Reflection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Text above the hot bar through PacketPlayOutChat: ChatMessageType.GAME_INFO from 1.12 on, the
 * byte 2 before.
 */
public class ActionBar {

	/**
	 * Takes the minor version: the text before the first "-", with dots turned to "#" for the
	 * split, then the second part, so "1.12-R0.1-SNAPSHOT" gives 12.
	 */
	private static int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

	private String message = "";

	public void setMessage(String message) {
		this.message = message;
	}

	public void send(Player player) {
		try {
			Class<?> component = Reflection.getNMSClass("IChatBaseComponent");
			// Backslashes are escaped before quotes, so the quotes' own escapes are not doubled:
			// say "hi" becomes {"text":"say \"hi\""}.
			Object text = Reflection.getNMSClass("IChatBaseComponent$ChatSerializer").getMethod("a", String.class)
					.invoke(null, "{\"text\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
			Class<?> packetClass = Reflection.getNMSClass("PacketPlayOutChat");
			Object packet = versionId > 11
					? packetClass.getConstructor(component, Reflection.getNMSClass("ChatMessageType")).newInstance(text, Reflection.getEnum(Reflection.getNMSVersion() + "ChatMessageType.GAME_INFO"))
					: packetClass.getConstructor(component, byte.class).newInstance(text, (byte) 2);
			Reflection.sendPacket(player, packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
