package TorbeDor;

import org.bukkit.entity.Player;

/**
 * The map's power switch (PowerSwitch.*) as one player sees it, unlocked once the power is on.
 */
public class PowerSwitchHologram extends MachineHologram {

	public PowerSwitchHologram(Player player) {
		super(player, "PowerSwitch");
	}

	public void setUnlocked() {
		show("Hologram.PowerSwitchUnlocked");
	}
}
