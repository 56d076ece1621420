/*
 * Sends one world-particle packet, built by reflection from the server's classes, to a list of
 * players.
 */
package ParticleAPI;

import Utils.Reflection;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Particles through PacketPlayOutWorldParticles, the packet sent to each player.
 */
public class Particle {

	public void sendParticle(List<Player> players, EnumParticle particle, boolean longDistance, float x, float y, float z,
			float offsetX, float offsetY, float offsetZ, float speed, int count, int[] data) {
		try {
			// The server constant is looked up by the name of this EnumParticle value, so both
			// enums must share names; a missing name or constructor ends in the catch before any
			// player gets the packet.
			Object packet = Reflection.getNMSClass("PacketPlayOutWorldParticles").getConstructor(Reflection.getNMSClass("EnumParticle"), boolean.class,
					float.class, float.class, float.class, float.class, float.class, float.class, float.class, int.class, int[].class)
					.newInstance(Reflection.getEnum(Reflection.getNMSVersion() + "EnumParticle." + particle.name()), longDistance, x, y, z,
							offsetX, offsetY, offsetZ, speed, count, data);
			// One packet object is sent to every player.
			for (Player player : players) {
				Reflection.sendPacket(player, packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
