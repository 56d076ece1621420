/*
 * Holds a title, subtitle and fade times and sends each as its own PacketPlayOutTitle, built by
 * reflection, to a list of players. Each send method builds one packet for one action from the
 * current fields. Any reflection failure is printed and nothing is sent for that call.
 */
package TitleAPI;

import Utils.Reflection;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Titles through PacketPlayOutTitle. Texts arrive colour-translated; times are in ticks.
 */
public class Title {

	/**
	 * Empty until set, so sendTitle before setTitle sends an empty text.
	 */
	private String title = "";
	private String subTitle = "";
	// visible defaults for callers that send times without setting them
	private int fadeIn = 10;
	private int stay = 70;
	private int fadeOut = 20;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setFadeIn(int fadeIn) {
		this.fadeIn = fadeIn;
	}

	public void setStay(int stay) {
		this.stay = stay;
	}

	public void setFadeOut(int fadeOut) {
		this.fadeOut = fadeOut;
	}

	public void sendTimes(List<Player> players) {
		send(players, "TIMES", null);
	}

	public void sendTitle(List<Player> players) {
		send(players, "TITLE", title);
	}

	public void sendSubTitle(List<Player> players) {
		send(players, "SUBTITLE", subTitle);
	}

	public void sendReset(List<Player> players) {
		send(players, "RESET", null);
	}

	private void send(List<Player> players, String action, String text) {
		try {
			Class<?> packetClass = Reflection.getNMSClass("PacketPlayOutTitle");
			Object packet;
			if (action.equals("TIMES")) {
				// TIMES uses the three-int constructor with the current fadeIn, stay and fadeOut.
				packet = packetClass.getConstructor(int.class, int.class, int.class).newInstance(fadeIn, stay, fadeOut);
			} else {
				// The text is escaped for backslashes and quotes and wrapped as a JSON text
				// component, so say "hi" becomes {"text":"say \"hi\""}; RESET passes a null
				// component.
				Object component = text == null ? null : Reflection.getNMSClass("IChatBaseComponent$ChatSerializer").getMethod("a", String.class)
						.invoke(null, "{\"text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
				// The action constant is found by its name in PacketPlayOutTitle$EnumTitleAction.
				packet = packetClass.getConstructor(Reflection.getNMSClass("PacketPlayOutTitle$EnumTitleAction"), Reflection.getNMSClass("IChatBaseComponent"))
						.newInstance(Reflection.getEnum(Reflection.getNMSVersion() + "PacketPlayOutTitle$EnumTitleAction." + action), component);
			}
			for (Player player : players) {
				Reflection.sendPacket(player, packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
