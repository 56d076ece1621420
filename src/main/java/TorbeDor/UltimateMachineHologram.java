package TorbeDor;

import org.bukkit.entity.Player;

/**
 * The map's ultimate machine (UltimateMachine.*) as one player sees it, activated once the power
 * is on.
 */
public class UltimateMachineHologram extends MachineHologram {

	public UltimateMachineHologram(Player player) {
		super(player, "UltimateMachine");
	}

	public void setActivated() {
		show("Hologram.UltimateMachineActivated");
	}
}
