package Utils;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * An item of a map's InventoryItems section with the commands it performs.
 */
public class InventoryItem {

	private ItemStack itemStack;
	private List<String> performedCommands;
	private String section;

	public InventoryItem(ItemStack itemStack, List<String> performedCommands, String section) {
		this.itemStack = itemStack;
		this.performedCommands = performedCommands;
		this.section = section;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public List<String> getPerformedCommands() {
		return performedCommands;
	}

	/**
	 * Lobby, Spectator, InGame or Finish.
	 */
	public String getSection() {
		return section;
	}
}
